/*
 * Marks a pending request, then posts the newspapers as a Success issues result. postValue
 * delivers the result asynchronously, so it can be called from any thread.
 */
package app.publications.hub

import app.core.Resource
import com.evsanor.dravino.android.core.catalog.Publication

class PostNewspapersAction(private val hubViewModel: PublicationViewModel, private val newspapers: List<Publication>) :
    () -> Unit {
    override fun invoke() {
        val model = hubViewModel
        model.hasPendingRequest.set(true)
        model.issuesResult.postValue(Resource.Success(this.newspapers, false))
    }
}
