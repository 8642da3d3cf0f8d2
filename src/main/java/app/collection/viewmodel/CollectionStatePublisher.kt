/*
 * Success handler for the collection load. It publishes the list as Resource.Success, so it must
 * run on the main thread, where LiveData values are set.
 */
package app.collection.viewmodel

import app.core.Resource
import app.social.CollectionList

class CollectionStatePublisher(val viewModel: CollectionViewModel) : Function1<CollectionList, Unit> {
    override fun invoke(p1: CollectionList) {
        viewModel.collectionState.value = Resource.Success(p1, false)
    }
}
