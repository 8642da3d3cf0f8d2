/*
 * Turns hub list clicks into fragment navigation or background work. Filter, menu and see-all
 * clicks go straight to the fragment's applyCategory or applyFilter, and book clicks open the
 * details screen. Section and service clicks each build a Single, subscribe an observer to it and
 * keep that observer in the view model's disposables. Their results then arrive later through
 * HubItemsBuilder or DeepLinkCallback.
 */
package app.publications2

import android.net.Uri
import android.os.Bundle
import android.view.View
import app.banner.FilterItem
import app.catalog2.Category
import app.core.Resource
import app.links.ServiceLinkHandler
import app.publications.hub.BookErrorLogger
import app.publications.hub.DeepLinkCallback
import app.publications.hub.HubItemsBuilder
import app.publications.hub.SearchErrorLogger
import app.publications4.PublicationsAdapter
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.publications.model.HubItem

/**
 * Handles all user-driven actions from the publications hub UI.
 */
internal class HubActionListener(private val fragment: PublicationsFragment) :
    PublicationsAdapter.HubItemListener {

    override fun onSectionClicked(categoryId: String) {
        val viewModel = fragment.viewModel
        // A section click does nothing unless the current UI state is Resource.Success, because
        // the search results are combined with that state's loaded data.
        val cached = viewModel.uiStateFlow.value as? Resource.Success ?: return
        val children = cached.data
        val filter = CatalogFilters.createBooksFilterDefault(
            NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.FEATURED), 1
        )
        val single = viewModel.booksRepository.searchBooks(categoryId, 20, filter)
            .o(n10.a_2.c)
            .i(r00.a_2.a())
        val observer = y00.g_2(HubItemsBuilder(children, viewModel), SearchErrorLogger)
        single.c(observer)
        viewModel.disposables.add(observer)
    }

    override fun onFilterSelected(category: Category, filter: NewspaperFilter?) {
        fragment.applyCategory(category, filter)
    }

    override fun onServiceClicked(serviceId: String, actionLink: String?) {
        val viewModel = fragment.viewModel
        // A null action link becomes an empty string before parsing, and DeepLinkCallback receives
        // the same empty string.
        val deepLink: Uri = Uri.parse(actionLink.orEmpty())
        // doOnEvent runs ServiceLinkHandler when link resolution succeeds and when it fails,
        // before the observer sees the outcome.
        val single = viewModel.deepLinking.handleUri(deepLink).doOnEvent(ServiceLinkHandler(viewModel, serviceId))
            .subscribeOn(n10.a_2.c)
            .observeOn(r00.a_2.a())
        val observer = y00.g_2(DeepLinkCallback(viewModel, actionLink.orEmpty()), BookErrorLogger)
        single.subscribe(observer)
        viewModel.disposables.add(observer)
    }

    override fun onBookClicked(book: Book) {
        val bundle = Bundle()
        // The details screen reads the book's cid from the "book_id" key.
        bundle.putString("book_id", book.cid)
        fragment.router.openBookDetails(fragment.dialogRouter, bundle)
    }

    override fun onItemMenuClicked(item: FilterItem, view: View) {
        fragment.applyFilter(item.newspaperFilter, view)
    }

    override fun onSeeAllClicked(filter: HubItem.NewspaperFilter) {
        // A see-all click has no anchor view, so null is passed where a menu click passes its
        // view.
        fragment.applyFilter(filter.filter, null)
    }
}
