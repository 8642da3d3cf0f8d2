package feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.map
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import androidx.work.DispatchLambda
import app.config.AppConfig
import app.core.Resource
import app.homefeed2.FeedLambda
import app.listeners2.ViewClickListener
import app.navigation.NavigationBarHost
import app.settings.HomeConfig
import ch.laregione.app.R
import com.evsanor.dravino.android.newspaperview.MultiActionClickListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import hub.ui.CollectionPagerAdapter

/**
 * The home screen of the RSS layouts: one page per collection in a pager, picked with tabs (the
 * tabs layouts) or from the collections menu of the page (the menu layouts). The view model's
 * collections fill the pager; a pull reloads them.
 */
class MultipleRssHomeFragment : BasePublicationsFragment() {

    var swipeRefreshLayout: SwipeRefreshLayout? = null

    /** The pages of the pager, one per top-level collection. */
    lateinit var pagerAdapter: CollectionPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_multiple_rss_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController.setActiveButton(this, NavigationBarHost.ButtonName.HOME)

        titleMinTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        titleMaxTextSize = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)

        container = view.findViewById(R.id.empty_state_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)
        loadingStatusView?.button?.setOnClickListener(ViewClickListener(this, 12))

        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.apply {
            setOnRefreshListener { viewModel.refresh() }
        }

        pagerAdapter = CollectionPagerAdapter(childFragmentManager)
        val pager = view.findViewById<ViewPager>(R.id.pager)
        pager.adapter = pagerAdapter

        // The tabs show in the tabs layouts; the menu layout picks collections from the menu only.
        val layoutMode = HomeConfig.homeLayoutMode
        view.findViewById<TabLayout>(R.id.tabs).apply {
            setupWithViewPager(pager)
            visibility = if (layoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER) View.GONE else View.VISIBLE
        }
        view.findViewById<ImageView>(R.id.toolbar_menu).apply {
            visibility = if (layoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS) View.GONE else View.VISIBLE
            setOnClickListener(MultiActionClickListener(this@MultipleRssHomeFragment, 10))
        }

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)
        val logoView = appBarLayout.findViewById<ImageView>(R.id.toolbar_logo)
        val titleView = appBarLayout.findViewById<TextView>(R.id.toolbar_title)
        if (appConfiguration.oemBuildParams.tintLogo) {
            logoView.setColorFilter(requireContext().getColor(R.color.colorOnSecondary))
        }
        if (noFeedArg()) {
            logoView.visibility = View.GONE
            titleView.setText(R.string.other_issues)
            titleView.visibility = View.VISIBLE
        } else {
            logoView.visibility = View.VISIBLE
            titleView.visibility = View.GONE
        }
        appBarLayout.addOnOffsetChangedListener(
            ToolbarOffsetHandler(this, resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset))
        )

        initViewModel()
    }

    override fun onContentReady() {
        val collectionsViewModel = viewModel.collectionsViewModel
        // Each loaded collection list refills the pager and selects the chosen collection's page.
        collectionsViewModel.collectionState.observe(viewLifecycleOwner) { FeedLambda(this, 8).invoke(it) }
        // The empty state (choose publications) shows when the collections loaded and there are none.
        collectionsViewModel.collectionState
            .map { Resource.Success(it is Resource.Success && it.data.isEmpty(), false) }
            .observe(viewLifecycleOwner) { DispatchLambda(this, 6).invoke(it) }
        collectionsViewModel.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        swipeRefreshLayout = null
        loadingStatusView = null
    }
}
