/*
 * Appends a page of book search results to the books already shown and publishes the combined list
 * to the view model's book search results, along with the token for the next page.
 */
package app.publications.hub

import app.core.Resource
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult

class BookPageAppender(
	private val books:List<Book>?,
	private val viewModel: SearchViewModel
):((BookPagedResult)->Unit){
	/**
	 * The combined list is the earlier books followed by this page's items, so 20 shown and 10 new
	 * give 30. A container whose value is null stays null. More is reported only while a
	 * continuation token exists.
	 */
	override fun invoke(result:BookPagedResult) {
		val newList = mutableListOf<Book>()
		this.books?.let{ newList.addAll(it) }
		newList.addAll(result.itemsOrEmpty)
		val resourceContainer = viewModel.bookSearchResults
		resourceContainer.value =
				resourceContainer.value?.let { Resource.Success(newList, result.continuationToken != null) }
		// A null token means there are no further pages to request.
		viewModel.bookNextPage = result.continuationToken
	}
}
