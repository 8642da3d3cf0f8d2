package app.feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Holds which section of a sectioned list is selected. */
class SectionsViewModel : ViewModel() {

    /** The id of the selected section; observers see each change. */
    val selectedSection = SelectedSection()

    class SelectedSection : MutableLiveData<String?>() {
        /** Selects the section with this id. */
        fun update(sectionId: String?) {
            postValue(sectionId)
        }
    }
}
