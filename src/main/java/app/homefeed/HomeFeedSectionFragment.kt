/*
 * Shows one home-feed section as a flow, with a collapsing header holding an icon, a title, an
 * optional subtitle and a follow button. The section, service and category come from the
 * fragment's arguments. The feed state is cached per section id in an activity-scoped
 * ReaderViewModel, so it survives fragment recreation. Once the title holder is laid out,
 * AppBarOffsetListener animates the header as the bar collapses. A FeedAdapter fills the list, and
 * every scroll records the first visible article. onAttach must set the view model factory before
 * feedViewModel or feedState is touched.
 */
package app.homefeed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import ch.laregione.app.R
import app.DraviNoApp
import di.DIComponent
import app.bookmarks.collections.FeedAdapter
import app.events2.InterestController
import io.reactivex.android.schedulers.AndroidSchedulers
import menu.StorageItem
import app.article.popup.OpenSource
import app.articles.preview.SectionHeaderViewHolder
import app.homefeed2.CategoryFeedSection
import app.ui3.ViewUtils
import app.viewmodel.ReaderViewModel

class HomeFeedSectionFragment : FlowFragment() {
    /**
     * This is null when the argument is missing or is not a Service.
     */
    private val service: Service? by lazy { args.getParcelable<Parcelable>("arg_service") as? Service }
    /**
     * When the argument is missing or has the wrong type, it falls back to a section built as
     * HomeFeedSection("default").
     */
    val section: HomeFeedSection by lazy { args.getParcelable<Parcelable>("arg_section") as? HomeFeedSection ?: HomeFeedSection("default") }
    /**
     * This is an empty string when no category argument was given.
     */
    private val category: String by lazy { args.getString("arg_category", "") }

    override val openSource = OpenSource.Category

    /**
     * Resolving this reads feedViewModel, so the first access must come after onAttach.
     */
    val feedState: CategoryFeedSection by lazy { createFeedState() }

    private lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Activity scope lets every section fragment in the same activity share cacheMap and
     * pendingMap.
     */
    val feedViewModel: ReaderViewModel by activityViewModels { viewModelProvider }

    private lateinit var toolbarIcon: ImageView
    private lateinit var toolbarSearch: ImageView
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarSubtitle: TextView
    /**
     * This is public because AppBarOffsetListener translates and scales it.
     */
    lateinit var holder: LinearLayout
    private lateinit var categoryHeaderHolder: View
    /**
     * AppBarOffsetListener writes this, and it is true only when progress is exactly 0.
     * createActionItems reads it.
     */
    var isFullyCollapsed: Boolean = false

    /** The list of the section's articles (the flow's list). */
    val articlesView: RecyclerView?
        get() = recyclerView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelProvider = DIComponent.component.homefeedViewModelFactory()
    }

    // Reuses the state cached in the activity's view model, resetting its paging, or creates and caches a new one
    private fun createFeedState(): CategoryFeedSection {
        feedViewModel.run {
            val state = cacheMap[section.id]
            if (state is CategoryFeedSection) {
                return state.apply { loadedOffset = 0; isLoading = false }
            }
        }

        // The cache key is section.id, so sections that share an id also share one feed state.
        return CategoryFeedSection(service, section, category).also {
            it.section = section
            feedViewModel.cacheMap[section.id] = it
        }
    }

    override fun showBackButton(listener: MultiViewClickListener) {
        super.showBackButton(listener)
        homeIcon.setOnClickListener { listener.onLogoButtonClicked(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleCurrentPosition.visibility = View.GONE
        toolbarIcon = view.findViewById(R.id.iv_icon)
        toolbarSearch = view.findViewById(R.id.search)
        toolbarTitle = view.findViewById(R.id.tv_title)
        holder = view.findViewById(R.id.title_holder)
        toolbarSubtitle = view.findViewById(R.id.tv_subtitle)
        categoryHeaderHolder = view.findViewById(R.id.category_header_holder)
        // If there is no router fragment, the search icon keeps its layout visibility. Otherwise
        // it is hidden whenever the router can open the reader.
        DraviNoApp.getExistingInstance().router.run {
            routerFragment?.let {
                toolbarSearch.visibility = if (canOpenReader(view.context, it)) View.GONE else View.VISIBLE
            }
        }

        searchView.visibility = View.GONE

        val appBarLayout: AppBarLayout = view.findViewById(R.id.article_flow_appbar)
        val collapsingToolbar: CollapsingToolbarLayout = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        val layoutParams = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        val followButton = view.findViewById<Button>(R.id.follow_button)
        val extenderView = view.findViewById<View>(R.id.toolbar_extender)
        extenderView.visibility = View.GONE

        // Only interest-backed feeds get a follow button.
        if (feedState.interestId != null) {
            followButton.visibility = View.VISIBLE
            val controller = InterestController.shared
            // The button stays hidden here; once the controller reports ready the subscription sets
            // its text and click handler and shows it.
            followButton.visibility = View.GONE
            subscription.add(
                controller.ready.observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (it) {
                        followButton.apply {
                            text = view.resources.getString(R.string.follow)
                            visibility = View.VISIBLE
                            setOnClickListener(ClickHandler(0, controller, this@HomeFeedSectionFragment))
                        }
                    }
                }
            )
        }

        setSpinnerText(null)
        // The bar scrolls with the list and stops at its collapsed minimum height. Snap settles it
        // fully open or fully closed after a fling.
        layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        menuNav.visibility = View.VISIBLE
        categoryHeaderHolder.visibility = View.VISIBLE
        // Screen positions are only known after layout. This listener therefore runs once,
        // computes the gap, and attaches the offset listener.
        holder.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // With the pivot at the left edge and the vertical centre, the holder shrinks
                // toward its left side.
                holder.pivotX = 0f
                holder.pivotY = holder.height.toFloat() / 2
                // Horizontal gap between the logo button and the title, covered by the title as the bar collapses
                val leftOffsetForHolder =  ViewUtils.getViewRectOnScreen(holder, view.context as Activity).left
                val leftOffsetForLogoButton = ViewUtils.getViewRectOnScreen(homeIcon, view.context as Activity).right
                // For example, if the holder's left edge is at 200 px and the logo's right edge is
                // at 120 px, the offset is 80. The collapsed holder then shifts 80 px left, next
                // to the logo.
                val offset = leftOffsetForHolder - leftOffsetForLogoButton

                with(appBarLayout) {
                    addOnOffsetChangedListener(AppBarOffsetListener(appBarLayout, offset, this@HomeFeedSectionFragment, followButton))
                }

                // Removing the listener prevents a new AppBarOffsetListener from being added on
                // every later layout pass.
                holder.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        appBarLayout.setBackgroundColor(view.context.getColor(R.color.colorNavigationBar))

        val iconResId = SectionHeaderViewHolder.SectionStyles.iconForSection(section.type, section.name)
        // Interest feeds never show the section icon. mutate() makes sure the tint does not change
        // other users of the same drawable.
        if (iconResId != null && feedState.interestId == null) {
            toolbarIcon.setImageResource(iconResId)
            toolbarIcon.visibility = View.VISIBLE
            toolbarIcon.drawable.mutate().setTint(SectionHeaderViewHolder.SectionStyles.colorForSection(view.context, section.name))
        } else {
            toolbarIcon.visibility = View.GONE
        }

        toolbarTitle.text = section.title
        // The subtitle shows the country name and is hidden when there is none.
        feedState.countryName?.let {
            toolbarSubtitle.visibility = View.VISIBLE
            toolbarSubtitle.text = it
        } ?: run {
            toolbarSubtitle.visibility = View.GONE
        }

        // Clearing both scrims stops the collapsing toolbar from drawing an overlay colour as it
        // collapses.
        collapsingToolbar.statusBarScrim = null
        collapsingToolbar.contentScrim = null

        val onInternalOpenArticle = internalListener

        adapter = FeedAdapter(feedState, onInternalOpenArticle, flowViewModel.controller, flowViewModel.articlePreviewLayoutManager, openSource) {
            // The callback waits for the list's next layout and then stores the article view in
            // adapter.firstArticleView.
            articlesView?.let { articles ->
                articles.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        var view: View? = null
                        (articles.layoutManager as? LinearLayoutManager)?.run {
                            // If no item is fully visible, findFirstCompletelyVisibleItemPosition
                            // returns NO_POSITION (-1). The lookup then asks for position 0.
                            view = findViewByPosition(findFirstCompletelyVisibleItemPosition() + 1)
                        }

                        // The fallback is the view holder at position 0. If that is not bound
                        // either, firstArticleView stays null.
                        if (view == null) {
                            view = articles.findViewHolderForAdapterPosition(0)?.itemView
                        }

                        adapter.firstArticleView = view

                        articles.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }

        articlesView?.adapter = adapter
        with(articlesView?.layoutManager as LinearLayoutManager?) {
            articlesView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // If the layout manager is missing, position 0 is used.
                    val primaryPosition: Int = this@with?.findFirstVisibleItemPosition() ?: 0
                    if (primaryPosition != RecyclerView.NO_POSITION) {
                        // Each scroll overwrites this section's pending article with the first
                        // visible one. Positions with no article leave the previous value in
                        // place.
                        adapter.getArticleAt(primaryPosition)?.let { feedViewModel.pendingMap[section.id] = it }
                    }
                }
            })
        }
    }

    override fun createActionItems(): ArrayList<StorageItem> {
        return super.createActionItems().apply {
            // The follow button fades to alpha 0 when the bar is collapsed. In that state,
            // interest feeds get a follow entry in the action items instead.
            if (isFullyCollapsed && feedState.interestId != null) {
                add(StorageItem(0, R.drawable.ic_follow_boxed, resources.getString(R.string.follow), null) {
                })
            }
        }
    }
}
