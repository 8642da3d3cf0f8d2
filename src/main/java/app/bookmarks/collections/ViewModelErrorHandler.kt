package app.bookmarks.collections

import app.collection.viewmodel.CollectionViewModel
import app.core.Resource
import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Error side of a collection view model request: the failure is logged and shown as the state of
 * the request ([kind] 3: the publication filter, any other kind: the collection list).
 */
class ViewModelErrorHandler(private val viewModel: CollectionViewModel, private val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.log(error)
        val message = error.message ?: error.toString()
        if (kind == 3) {
            viewModel.filterState.value = Resource.Failure(message, true)
        } else {
            viewModel.collectionState.value = Resource.Failure(message, true)
        }
    }
}
