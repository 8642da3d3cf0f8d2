/*
 * Sets the pending-request flag to true, then posts the given newspapers as a Success issues
 * result. Because it uses postValue, it can run off the main thread.
 */
package app.publications.hub

import app.core.Resource
import com.evsanor.dravino.android.core.catalog.Publication

class MarkLoadedAndPostNewspapers(private val hubViewModel: PublicationViewModel, private val newspapers: List<Publication>) :
    () -> Unit {
    override fun invoke() {
        val model = hubViewModel
        model.hasPendingRequest.set(true)
        model.issuesResult.postValue(Resource.Success(newspapers, false))
    }
}
