/*
 * Appends newly fetched interests to the existing ones and publishes them as the view model's book
 * suggestions.
 */
package app.publications.hub

import app.core.Resource
import app.publication.Interest
import app.books2.InterestsManager

class PageItemAppender(
	private val items:List<Interest>?,
	private val paging:InterestsManager,
	private val viewModel: SearchViewModel
):((List<Interest>)->Unit){
	override fun invoke(inter:List<Interest>) {
		val newList = arrayListOf<Interest>()
		this.items?.let{ newList.addAll(it) }
		// The merge is left to `InterestsManager.addNewInterests`, which adds the new page to the
		// copy of the earlier items.
		InterestsManager.addNewInterests(newList, inter)
		val interestsRC = viewModel.bookSuggestions
		// More is reported while a page fills the cache size: with cacheSize 10, 10 new items give
		// true and 7 give false. A null container stays null.
		interestsRC.value =
			interestsRC.value?.let { Resource.Success(newList, inter.size >= paging.cacheSize) }
	}
}
