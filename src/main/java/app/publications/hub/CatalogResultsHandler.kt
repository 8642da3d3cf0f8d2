/*
 * Takes a pair of newspaper item lists and posts the first as hub items and the second as
 * favorites. It then starts bundle loading for the publications it was built with.
 */
package app.publications.hub

import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.HubItem

class CatalogResultsHandler(
	private val viewModel: PublicationViewModel,
	private val items:List<Publication>
):((Pair<List<HubItem.Newspaper>,List<HubItem.Newspaper>>)->Unit){
	override fun invoke(pair:Pair<List<HubItem.Newspaper>,List<HubItem.Newspaper>>) {
		viewModel.hubItems.postValue(pair.first)
		viewModel.favoriteHubItems.postValue(pair.second)
		// Bundle loading starts only after both lists have been posted.
		viewModel.loadBundles(PostNewspapersAction(viewModel, items))
	}
}
