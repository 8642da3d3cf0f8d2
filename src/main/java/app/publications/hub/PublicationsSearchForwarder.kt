/*
 * On any emission, ignores the value and writes the view model's merged publications result into
 * the target LiveData. Setting value directly requires the main thread.
 */
package app.publications.hub

import androidx.lifecycle.MutableLiveData
import app.core.Resource
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult

class PublicationsSearchForwarder(private val flow: MutableLiveData<Resource<PublicationsSearchResult>>, private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val combined = viewModel.mergePublications()
        flow.value = combined
    }
}
