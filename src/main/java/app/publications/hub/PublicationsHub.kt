package app.publications.hub

import androidx.lifecycle.MutableLiveData
import hubstate.HubState

/**
 * The publications hub screen's view model as its screen sees it: the filter state shared with
 * the publication list screen, and the hub state whose filter items the screen refreshes.
 */
interface PublicationsHub : SearchFilters {
    fun getState(): MutableLiveData<HubState>
}
