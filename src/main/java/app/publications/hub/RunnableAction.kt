/*
 * Rx completion action whose `kind` selects both the target's expected type and the work to do.
 */
package app.publications.hub

import app.hub.NewspapersViewModel
import com.evsanor.dravino.android.search.SearchAutoComplete
import io.reactivex.functions.Action

class RunnableAction(
	private val target:Any,
	private val kind:Int
):Action{
	override fun run() {
		// Kind 0 clears the hub's loading flag. Kind 1 resets the newspapers view mode and clears
		// its subscriptions. Any other kind refreshes the autocomplete. A target of the wrong type
		// throws ClassCastException.
		when(kind){
			0->{
				(target as PublicationsHubViewModel).isLoading.postValue(false)
			}
			1->{
				val model = (target as NewspapersViewModel)
				model.viewMode = NewspapersViewModel.ViewMode.None
				model.disposables.clear()
			}
			else->{
				val ac = (target as SearchAutoComplete)
				SearchAutoComplete.refreshResults(ac)
			}
		}
	}
}
