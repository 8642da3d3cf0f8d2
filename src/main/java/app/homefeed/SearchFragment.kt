/*
 * Builds a search results screen from a Service and a SearchEvent. The secondary constructor packs
 * the service name and the query text, type and JSON data into the arguments bundle. Two lazy
 * properties rebuild the service and the SearchEvent from that bundle on first use. onAttach is
 * the first place they are read, for an analytics call. onViewCreated then fills the search view
 * with the query and attaches a FeedAdapter over a SearchFeed for the same service and event.
 */
package app.homefeed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.DraviNoApp
import app.analytics.ReadingEventListener
import app.article.popup.OpenSource
import app.bookmarks.collections.FeedAdapter
import app.cache.core.SearchEvent
import app.homefeed2.SearchFeed
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.flow.base.FlowFragment
import org.json.JSONObject

/**
 * Shows search results for searchParams from the given service, tagged as OpenSource.Search for
 * the adapter and flow type. Both are kept in the arguments, so the system can recreate the
 * fragment through its no-argument constructor.
 */
class SearchFragment() : FlowFragment() {
    /**
     * Resolved lazily, on first access. requireArguments throws if no arguments were set. The !!
     * throws if findByNameOrDefault yields null.
     */
    private val service: Service by lazy {
        DraviNoApp.getExistingInstance().serviceManager.findByNameOrDefault(requireArguments().getString("service"))!!
    }
    private val searchParams: SearchEvent by lazy {
        // Missing keys fall back to defaults: query becomes "", type becomes 0 (the Bundle getInt
        // default), and data becomes "{}", an empty JSON object.
        SearchEvent(requireArguments().getString("query", ""), requireArguments().getInt("type"))
            .apply { data = JSONObject(requireArguments().getString("data", "{}")) }
    }

    constructor(service: Service, searchParams: SearchEvent) : this() {
        // data is stored as its JSON text and parsed back with JSONObject when searchParams is
        // first read.
        arguments = bundleOf("service" to service.name, "query" to searchParams.text,
            "type" to searchParams.type, "data" to searchParams.data.toString())
    }

    private val searchTab: OpenSource? = OpenSource.Search

    override fun getFlowType(): OpenSource? {
        return searchTab
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is where searchParams is first evaluated. Arguments must therefore be in place
        // before the fragment attaches.
        DraviNoApp.getExistingInstance().analytics.showOnboardingSection(requireActivity(), searchParams.text, ReadingEventListener.HomeSection.ForYou)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing false fills the query without submitting it.
        searchView!!.setQuery(searchParams.text, false)
        val feedProvider = SearchFeed(this.service, this.searchParams)
        val internalListener = this.internalListener
        val viewModel = this.flowViewModel
        val pdfDocumentController = viewModel.controller
        val articlePreviewLayoutManager = viewModel.articlePreviewLayoutManager

        // searchTab goes both to the adapter and to getFlowType, so feed items and flow type agree
        // on OpenSource.Search.
        adapter = FeedAdapter(feedProvider, internalListener, pdfDocumentController, articlePreviewLayoutManager, searchTab, null)
        // Without a recycler view, the adapter is stored on the fragment but never attached.
        if (recyclerView != null) {
            recyclerView!!.setAdapter(this.adapter)
        }
        setSpinnerText(getString(R.string.search_results))
        // Non-iconified by default keeps the search field expanded instead of collapsing to an
        // icon.
        searchView!!.setIconifiedByDefault(false)
    }
}
