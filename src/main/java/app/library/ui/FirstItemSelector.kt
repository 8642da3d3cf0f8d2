/*
 * Publishes the first publication of a non-empty list as a catalogState success; a null or empty
 * list posts Resource.Failure instead.
 */
package app.library.ui

import app.core.Resource
import com.evsanor.dravino.android.core.catalog.Publication

class FirstItemSelector(val viewModel: CollectionsViewModel) : Function1<List<Publication>?, Unit> {
    override fun invoke(publications: List<Publication>?) {
        if (publications != null && publications.size > 0) {
            viewModel.catalogState.value = Resource.Success(publications.first(), false)
        } else {
            viewModel.catalogState.value = Resource.Failure("", false)
        }
    }
}
