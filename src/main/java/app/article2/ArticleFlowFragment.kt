/*
 * Shows a feed of stories similar to a given article on a screen with a collapsing toolbar. On
 * attach, the article is passed to a ViewModel owned by this fragment. On view creation, the
 * fragment builds a SimilarStoriesFeed once per ViewModel, wraps it in a ValueHolder and sends it
 * through the ViewModel's channel. A collector tied to the view lifecycle turns each received feed
 * into a FeedAdapter for the list. The rest of the setup binds toolbar views and scales and slides
 * the title as the app bar collapses.
 */
package app.article2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.article.popup.OpenSource
import app.bookmarks.collections.FeedAdapter
import app.di2.ComponentRegistry
import app.di2.DependencyGraph
import app.homefeed2.SimilarStoriesFeed
import app.layout.MultiHandler
import app.layout4.Article
import app.ui3.ViewUtils
import ch.laregione.app.R
import app.flowutils.send
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.dravino.android.flow.base.FlowFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.abs

class ArticleFlowFragment : FlowFragment() {
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: ArticleFlowViewModel
    override val openSource: OpenSource = OpenSource.Similar

    /**
     * Must be set before the fragment attaches, because onAttach copies it into the ViewModel's
     * config, which the feed reads its article from.
     */
    var article: Article? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = (ComponentRegistry.RegistryHolder.INSTANCE as DependencyGraph).viewModelFactory.get()
        // The ViewModel is scoped to this fragment's own viewModelStore, so the dataProvider it
        // holds outlives a recreated view but not the fragment.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(ArticleFlowViewModel::class.java)
        viewModel.config = article
    }

    private lateinit var toolbarIcon: ImageView
    private lateinit var toolbarSearch: ImageView
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarSubtitle: TextView
    private lateinit var titleHolder: LinearLayout
    private lateinit var categoryHeaderHolder: View
    private lateinit var followButton: Button
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var toolbarExtender: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs only while the view is RESUMED, which comes after this method has
        // assigned the lateinit toolbar views further down, so toolbarTitle is set before the
        // handler uses it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.stateFlow.collectLatest { holder ->
                    if (holder is ValueHolderSource.ValueHolder) {
                        val similar = holder.value
                        toolbarTitle.text = similar.similarTitle
                        adapter = FeedAdapter(similar, internalListener, flowViewModel.controller, flowViewModel.articlePreviewLayoutManager, openSource, null)
                        recyclerView?.adapter = adapter
                    }
                }
            }
        }
        // The feed is created only once per ViewModel, so a recreated view reuses the existing
        // feed instead of building a new one.
        if (viewModel.dataProvider == null) {
            viewModel.dataProvider = SimilarStoriesFeed(MultiHandler.currentService()).also { dataProvider ->
                dataProvider.article = viewModel.config
            }
        }
        // dataProvider is non-null here because of the check above. The holder goes into a
        // conflated channel, so if the collector is not active yet the value waits until
        // collection starts, and only the latest value is kept.
        ValueHolderSource.ValueHolder(viewModel.dataProvider ?: throw NullPointerException("dataProvider")).also { holder ->
            viewModel.eventChannel.send(viewModel.viewModelScope, holder)
        }

        toolbarIcon = view.findViewById<View>(R.id.iv_icon) as ImageView
        toolbarSearch = view.findViewById<View>(R.id.search) as ImageView
        toolbarTitle = view.findViewById<View>(R.id.tv_title) as TextView
        titleHolder = view.findViewById<View>(R.id.title_holder) as LinearLayout
        toolbarSubtitle = view.findViewById<View>(R.id.tv_subtitle) as TextView
        categoryHeaderHolder = view.findViewById<View>(R.id.category_header_holder) as View
        followButton = view.findViewById<View>(R.id.follow_button) as Button
        appBarLayout = view.findViewById<View>(R.id.article_flow_appbar) as AppBarLayout
        collapsingToolbar =
            view.findViewById<View>(R.id.article_flow_collapsing_toolbar_layout) as CollapsingToolbarLayout
        toolbarExtender = view.findViewById<View>(R.id.toolbar_extender) as View
        // The search icon is hidden whenever the router reports that the reader can be opened from
        // this fragment.
        toolbarSearch.visibility = if (viewModel.navigationController.canOpenReader(view.context, routerFragment)) View.GONE else View.VISIBLE
        toolbarExtender.visibility = View.GONE
        searchView.visibility = View.GONE
        menuNav.visibility = View.VISIBLE
        categoryHeaderHolder.visibility = View.VISIBLE
        toolbarIcon.visibility = View.GONE
        toolbarSubtitle.visibility = View.GONE
        setSpinnerText(null)
        val layoutParams: AppBarLayout.LayoutParams =
            collapsingToolbar.getLayoutParams() as AppBarLayout.LayoutParams
        // The collapsing toolbar scrolls away with the content until it reaches its collapsed
        // height, then snaps to either fully expanded or fully collapsed.
        layoutParams.scrollFlags = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP)
        collapsingToolbar.contentScrim = null
        collapsingToolbar.statusBarScrim = null
        // Screen positions are only known after layout. The listener removes itself after its
        // first pass, so the offset listener is added just once.
        titleHolder.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                titleHolder.pivotX = 0.0f
                // The pivot sits at the left edge, vertically centred, so scaling shrinks the
                // title toward its start rather than its middle.
                titleHolder.pivotY = titleHolder.height / 2.0f
                val normalTitlePosition: Int =
                    ViewUtils.getViewRectOnScreen(titleHolder, view.context as Activity).left
                val expandedTitlePosition: Int =
                    ViewUtils.getViewRectOnScreen(homeIcon, view.context as Activity).right
                // This is how far the title must move to sit right after the home icon; for
                // example, a title left of 200 px and an icon right of 120 px give 80.
                val translation: Int = normalTitlePosition - expandedTitlePosition
                //        here we are handling collapsing animation
                appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
                    val percentage = 1 - abs(offset.toFloat() / appBarLayout.totalScrollRange.toFloat())
                    // The scale runs from 1 when expanded down to 0.6 when collapsed; halfway, a
                    // percentage of 0.5 gives 0.8.
                    val scale = 0.6f + (1 - 0.6f) * percentage
                    // This equals translation × (1 − percentage): 0 when expanded and the full
                    // translation when collapsed. With 80 at halfway it is 40, so the title shifts
                    // 40 px left.
                    val animatedTranslationX = -translation * percentage + translation
                    val titleIcon: View = layout.findViewById(R.id.iv_icon)
                    titleIcon.alpha = percentage
                    titleIcon.scaleX = percentage
                    titleIcon.scaleY = percentage
                    followButton.alpha = percentage
                    titleHolder.translationX = -animatedTranslationX
                    titleHolder.scaleX = scale
                    titleHolder.scaleY = scale
                })
                titleHolder.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        titleCurrentPosition.visibility = View.GONE
    }
}
