/*
 * Success handler for the filter lookup. It publishes the first publication, or a Failure with an
 * empty message when the list is null or empty.
 */
package app.collection.viewmodel

import app.core.Resource
import com.evsanor.dravino.android.core.catalog.Publication

class FirstItemHandler(val viewModel: CollectionViewModel) : Function1<List<Publication>?, Unit> {
    override fun invoke(p1: List<Publication>?) {
        if (p1 != null && p1.size > 0) {
            viewModel.filterState.value = Resource.Success(p1.first(), false)
        } else {
            viewModel.filterState.value = Resource.Failure("", false)
        }
    }
}
