/*
 * Acts as one observer callback for several screens, with the integer type choosing which branch
 * handles the observed value. inputs is cast to the fragment or view model owning that branch, so
 * a mismatched pair throws ClassCastException on the first value. Several branches use the value
 * only as a type check and then trigger a rebuild or reload on inputs.
 */
package app.ixnotor

import app.core.ErrorDialogs
import app.core.ErrorEvent
import app.core.Resource
import app.core.isSuccess
import app.events.HubEvent
import app.hub.NewspapersViewModel
import app.loading.LoadingViewModel
import publications.PublicationsViewModel
import app.publications.hub.PublicationsHubViewModel
import app.social.CollectionList
import app.viewmodel2.MyLibraryViewModel
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress

// The type selects which observer callback runs
class SwitchingCallback(inputs: Any, type: Int) : (Any?) -> Unit {
    private val type: Int
    private val inputs: Any

    override fun invoke(input: Any?) {
        when (type) {
            0 -> {
                // Type 0 shows the error dialog only when the event has a message.
                val errorEvent = input as ErrorEvent
                val error = errorEvent.message
                if (error != null) {
                    ErrorDialogs.showErrorDialog(errorEvent, (inputs as IxnotorFragment).activity)
                }
            }
            // Type 1 ignores the value and rebuilds the radio item list.
            1 -> (inputs as app.player.RadioViewModel).buildItemList()
            // Type 2 resets the loading state to idle for any non-null Boolean, true or false
            // alike.
            2 -> if (input as Boolean? != null) {
                (inputs as LoadingViewModel).state.value = LoadingViewModel.idle()
            }
            3 -> {
                // Types 3 and 4 only check the value's type and then trigger a rebuild or an
                // open-service request.
                input as HubEvent
                (inputs as PublicationsHubViewModel).buildHubItems()
            }
            4 -> {
                input as String
                (inputs as MyLibraryViewModel).onOpenServiceRequest()
            }
            5 -> {
                (input as Resource<CollectionList>).apply {
                    if (isSuccess()) {
                        (inputs as NewspapersViewModel).countState.postValue(data?.size)
                    }
                }
            }
            else -> {
                // Every other type reloads the publication sections for any resource value.
                input as Resource<*>
                (inputs as PublicationsViewModel).loadSections()
            }
        }
    }

    init {
        this.type = type
        this.inputs = inputs
    }
}
