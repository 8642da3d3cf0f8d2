/*
 * Whenever its source fires, copies the view model's freshly merged publications result into the
 * given LiveData. The emitted value itself is unused.
 */
package app.publications.hub

import androidx.lifecycle.MutableLiveData
import app.core.Resource
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult

class SearchResultForwarder(private val flow: MutableLiveData<Resource<PublicationsSearchResult>>, private val viewModel: SearchViewModel) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val combined = viewModel.mergePublications()
        flow.value = combined
    }
}
