/*
 * Shows the home feed list inside a flow fragment and keeps its scroll place across recreation.
 * onCreate injects dependencies and reads the saved scroll values, and onCreateView inflates and
 * binds the layout. onViewCreated sets up search and pull-to-refresh, starts two collectors on the
 * view model, then calls initFlow, which builds a fresh adapter and attaches it. A
 * ServiceProvidedState from the view model runs initFlow again, and a Reload effect makes the
 * fragment ask the view model for a token through handleAction.
 */
package app.homefeed3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookmarks.collections.FeedAdapter as ChatViewAdapter
import ch.laregione.app.R
import com.evsanor.dravino.android.flow.base.FlowFragment
import di.HomeFeedComponent
import handlers.ArticleClickHandler
import app.homefeed2.HomeFeedRepository as InjectedArticleSource
import kotlinx.coroutines.launch
import layout.CoordinatorHolder
import menu.StorageItem
import app.article.popup.OpenSource
import refresh.PullToRefreshListener
import app.bundles.hide
import app.bundles.show
import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreview

open class HomeFeedFragment : FlowFragment() {
    override val mode: OpenSource = OpenSource.TopNews

    /**
     * Must be assigned before viewModel is first read, because the viewModels delegate uses it as
     * the factory; as a lateinit, reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    var binding: CoordinatorHolder? = null

    val viewModel: HomeFeedViewModel by viewModels { viewModelProvider }

    /**
     * Read from the arguments on first access and then cached; null when there are no arguments or
     * no such key.
     */
    val injectedArticleId: String? by lazy {
        arguments?.getString("HomeFeedFragment.inject_article_id")
    }
    /**
     * The defaults mean no saved place: NO_POSITION, an empty id and a zero offset. onCreate
     * overwrites all three whenever a saved bundle exists.
     */
    var scrollPosition: Int = RecyclerView.NO_POSITION
    var scrollArticleId: String? = ""
    var scrollOffset: Int = 0

    /**
     * The page bundle (page index) of the article the preview shows; the flow animates the preview
     * toward a newly reached bundle and stores its index here.
     */
    var currentBundleIndex: Int = -1

    /** The text shown in place of the list when it has nothing to show. */
    val placeholderView: View
        get() = requireView().findViewById(R.id.tv_empty_data_placeholder)

    /** The animated preview of the current article's page. */
    val mAnimatedPagePreview: AnimatedPagePreview
        get() = requireView().findViewById(R.id.page_preview)

    override fun createActionItems(): ArrayList<StorageItem> {
        val items = super.createActionItems()
        // Reading viewModel here creates it through viewModelProvider if it does not exist yet;
        // the value itself is not used.
        viewModel
        return items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HomeFeedComponent.component.inject(this)
        // When a bundle exists but onSaveInstanceState left a key out, getInt gives 0 and
        // getString gives null.
        savedInstanceState?.let {
            scrollPosition = it.getInt("HomeFeedFragment.Home_feed_scroll_position")
            scrollArticleId = it.getString("HomeFeedFragment.Home_feed_scroll_article_id")
            scrollOffset = it.getInt("HomeFeedFragment.Home_feed_scroll_offset")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.article_flow_home_feed_fragment, container, false)
        binding = CoordinatorHolder.bind(view)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The cast is to a nullable type, so a missing RecyclerView or layout manager leaves this
        // null, and then no scroll keys are written.
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        val bundle = outState
        if (layoutManager != null) {
            val scrollPosition = layoutManager.findFirstVisibleItemPosition()
            val article = if (scrollPosition != RecyclerView.NO_POSITION) {
                adapter.getArticleAt(scrollPosition)
            } else null
            // The saved id is the article's titleOverride. It is an empty string when no item is
            // visible or the adapter has no article at that position.
            val scrollArticleId = if (article != null) article.titleOverride else ""
            bundle.putInt("HomeFeedFragment.Home_feed_scroll_position", scrollPosition)
            bundle.putString("HomeFeedFragment.Home_feed_scroll_article_id", scrollArticleId)
            // Example: if the first visible item is at position 3 and its view top is -40, the
            // fragment saves position 3 and offset -40. If no item is visible, it saves position
            // -1 and leaves out the offset key.
            val view = if (scrollPosition != RecyclerView.NO_POSITION) {
                layoutManager.findViewByPosition(scrollPosition)
            } else null
            if (view != null) {
                val scrollOffset = view.top
                bundle.putInt("HomeFeedFragment.Home_feed_scroll_offset", scrollOffset)
            }
        }
        // The bundle passed up is outState itself, so it carries the scroll keys written here.
        super.onSaveInstanceState(bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchView.setIconifiedByDefault(false)
        placeholderView.hide()

        searchView.setIconifiedByDefault(false)

        binding?.holder?.secondaryLayout?.let { refreshLayout ->
            refreshLayout.setOnRefreshListener(PullToRefreshListener(refreshLayout, this))
        }
        viewModel.run {
            val stateOwner = viewLifecycleOwner
            stateOwner.lifecycleScope.launch {
                // Collection runs only while the view is at least STARTED, restarts each time it
                // returns there, and ends with the view lifecycle.
                stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    stateFlow.collect { state ->
                        if (state is ServiceEvent.ServiceProvidedState) {
                            initFlow()
                        }
                    }
                }
            }
            val effectOwner = viewLifecycleOwner
            effectOwner.lifecycleScope.launch {
                effectOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    effectFlow.collect { effect ->
                        if (effect == TokenEvent.Reload) {
                            // Sends AnalyticsEvent.Empty back to the view model, which then
                            // fetches a home feed token.
                            handleAction(AnalyticsEvent.Empty)
                        }
                    }
                }
            }
        }

        // Runs once now, whatever the state, so the list has an adapter before any service event
        // arrives.
        initFlow()
        // Outside magazine mode the search text cannot take focus, so it cannot be typed into
        // directly, and touches on it go to HomeFeedTouchListener.
        if (!viewModel.appConfiguration.appMode.isMagazineMode) {
            val searchTextView = searchView.textView
            searchTextView.isFocusable = false
            searchTextView.isFocusableInTouchMode = false
            searchTextView.setOnTouchListener(HomeFeedTouchListener(this))
        }
    }

    /**
     * Each call replaces the adapter with a new one. If recyclerView is null, the adapter field is
     * still set but not attached.
     */
    fun initFlow() {
        adapter = ChatViewAdapter(
                InjectedArticleSource(injectedArticleId),
                ArticleClickHandler(internalListener),
                flowViewModel.controller,
                flowViewModel.articlePreviewLayoutManager,
                mode,
                androidx.fragment.app.j_2(this, 8))

        recyclerView?.adapter = adapter
        recyclerView?.overScrollMode = View.OVER_SCROLL_ALWAYS
        menuNav.show()
    }
}
