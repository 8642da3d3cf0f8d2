/*
 * Feeds the search results list: sorting rows, publication thumbnails and, after the results, a
 * loading footer. ListAdapter holds the items, and getItemCount, getItemViewType and
 * onBindViewHolder add the footer past their end. Binding a row near the end also requests the
 * next page from the view model's search repository, starting after the books already held, and
 * writes Loading, Success or stale states into that repository's live data.
 */
package app.publications4

import android.graphics.Point
import android.view.ViewGroup
import android.widget.Spinner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.Resource
import app.core.isSuccess
import app.bundles.layoutInflater
import app.publications.hub.SearchViewModel
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.adapter.SortingSpinnerAdapter as SortingSpinnerAdapter2
import com.evsanor.dravino.android.publications.adapter.PublicationSortingListener
import com.evsanor.dravino.android.publications.adapter.SortingViewHolder
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class SearchResultsPublicationsAdapter(
        val thumbnailSize: Point, val subscription: s00.a_2,
        val viewModel: SearchViewModel) : ListAdapter<HubItemView<*>, SortingViewHolder>(diffCallback) {

    companion object {
        @JvmField
        val diffCallback = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            // Items count as the same only when equal; equalsByIds then compares their contents.
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem.equalsByIds(newItem)
            }
        }
    }

    @JvmField
    var loadingVisible = true
    val fillHeight = false
    /**
     * Read once at construction, so later changes to bookSearchLimit do not move the point where
     * the next page loads.
     */
    val loadMoreThreshold = viewModel.bookSearchLimit

    /**
     * The footer sits at position super.getItemCount(), just after the last result, so its removal
     * or insertion is announced there. With no results the footer is hidden either way, so nothing
     * is announced.
     */
    fun setLoadingVisible(visible: Boolean) {
        val old = loadingVisible
        loadingVisible = visible
        if (old != visible && super.getItemCount() > 0) {
            if (old) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        }
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        // For example, 10 results with the footer visible give 11 rows; 0 results give 0 rows
        // whatever loadingVisible is.
        return if (count > 0) count + if (loadingVisible) 1 else 0 else 0
    }

    override fun getItemViewType(position: Int): Int {
        val item = if (position < super.getItemCount()) getItem(position) else null
        // Positions past the results belong to the footer, which gets type 16, the loading cell in
        // onCreateViewHolder.
        return item?.type ?: 16
    }

    override fun onBindViewHolder(holder: SortingViewHolder, position: Int) {
        // check if bind is out of bounds
        val item = if (position < super.getItemCount()) getItem(position) else null
        if (item is HubItemView.Sorting) {
            val spinner = holder.itemView
                    .findViewById<Spinner>(R.id.publications_sorting_spinner)

            val selected = viewModel.searchRepository.sourceModel.sorting
            val oldExecutor = WeakReference(viewModel)

            // Sorting mode
            val sortingOption = Ref.IntRef()
            // If the repository's sorting matches no option, indexOfFirst gives -1 and the first
            // option is selected instead.
            sortingOption.element = holder.sortOptions.indexOfFirst { it.sorting == selected }
            if (sortingOption.element < 0) {
                sortingOption.element = 0
            }

            val selectedColor = holder.itemView.context.getColor(R.color.dravino_main_green)
            val unselectedColor = holder.itemView.context.getColor(R.color.colorSecondary)

            // The spinner adapter and the listener share the IntRef, so both see the same selected
            // index; the listener reaches the view model only through a WeakReference.
            SortingSpinnerAdapter2(selectedColor, unselectedColor, holder.itemView.context, holder.sortOptions, sortingOption).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner.adapter = adapter
                spinner.setSelection(sortingOption.element, false)
                spinner.onItemSelectedListener = PublicationSortingListener(adapter, sortingOption, oldExecutor)
            }

        } else if (item is HubItemView.Publication) {
            val newspaper = item.firstItem().newspaper
            val searchText = viewModel.searchText
            val thumbnailItem = PublicationThumbnailItem(
                    newspaper,
                    subscription,
                    searchText,
                    thumbnailSize.x,
                    thumbnailSize.y,
                    fillHeight,
                    false,
                    false,
                    null,
                    480
            )
            val thumbnailView = holder.itemView as ThumbnailView
            thumbnailView.bind(thumbnailItem)
        }

        // Close to the end of the list: load the next page of results
        if (position > itemCount - loadMoreThreshold / 2 && loadingVisible) {
            val sr = viewModel.searchRepository.sourceModel
            val searchResults = sr.resultsLiveData
            // Several rows near the end are bound in turn; because Loading is set before the
            // request, later binds do not start another request while one is pending.
            if (searchResults.value !is Resource.Loading) {
                val books = searchResults.value?.data?.newspapers?.data
                if (searchResults.value?.isSuccess() == true && !books.isNullOrEmpty()) {
                    val current = searchResults.value
                    val loading = if (current != null) Resource.toLoading(current, true) else null
                    if (loading != null) {
                        searchResults.value = loading
                    }
                    // The next page starts at offset books.size and uses the filter's first
                    // service, so services must not be empty; a null keyword is sent as an empty
                    // string. The lambda appends the new page to the books already held.
                    val request = e10.r_2(
                            sr.api.searchPublications(sr.filter.services[0], sr.filter.filterKeyword ?: "", books.size, sr.sorting).onTerminateDetach(),
                            { newBooks: List<Publication> -> books + newBooks }
                    ).i(r00.a_2.a())
                    // On success the live data becomes a Success holding the list the handler
                    // receives; on error the current value is turned stale. The observer is stored
                    // in loadMoreDisposable.
                    val observer = y00.g_2<List<Publication>>(
                            { newBooks -> searchResults.value = Resource.Success(PublicationsSearchResult(newBooks, false), false) },
                            { throwable -> searchResults.value = Resource.toStale(searchResults.value, false) }
                    )
                    request.c(observer)
                    sr.loadMoreDisposable = observer
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortingViewHolder {
        // View types come from getItemViewType, either the item's own type or 16 for the footer;
        // any type other than 4, 16 or 25 throws.
        return when (viewType) {
            4 -> {
                val thumbnailView = ThumbnailView(parent.context, null)
                // fillHeight is always false here, so thumbnails wrap their content in both
                // directions.
                thumbnailView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        if (fillHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
                SortingViewHolder(thumbnailView)
            }
            16 -> {
                val view = parent.layoutInflater.inflate(R.layout.pr_loading_cell, parent, false)
                SortingViewHolder(view)
            }
            25 -> {
                val view = parent.layoutInflater.inflate(R.layout.sorting_item, parent, false)
                SortingViewHolder(view)
            }
            else -> throw IllegalArgumentException(
                    "SearchResultsPublicationsAdapter.createView invalid viewType " +
                            viewType)
        }
    }

    override fun onViewRecycled(holder: SortingViewHolder) {
        super.onViewRecycled(holder)

        // Sorting rows are skipped; the loading cell is not a ThumbnailView, so the cast gives
        // null and nothing is reset.
        if (holder.itemViewType != 25) {
            (holder.itemView as? ThumbnailView)?.reset()
        }
    }
}
