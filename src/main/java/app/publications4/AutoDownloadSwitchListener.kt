/*
 * Handles user toggles of an auto-download switch. Changes are ignored while the shared
 * isProgrammaticChange flag is set, so other code can set the switch without running this work.
 * Otherwise the view model's selection is updated, saved and handed on with a LoadCallback.
 */
package app.publications4

import android.widget.CompoundButton
import runnables.AutoDownloadHelper as AutoDownloadSettings
import app.publications.hub.LoadCallback
import app.publications.hub.PublicationViewModel
import kotlin.jvm.internal.Ref

// Applies a switch change made by the user to the view model's current selection
class AutoDownloadSwitchListener(
    private val isProgrammaticChange: Ref.BooleanRef,
    private val viewModel: PublicationViewModel,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        if (!isProgrammaticChange.element) {
            // This is read before any state changes, and a null or empty hubItems list counts as
            // having no items.
            val hasItems = viewModel.hubItems.value?.isNotEmpty() == true
            viewModel.isDownloading.postValue(true)
            viewModel.selection?.let { selection ->
                selection.isIssueOpened = isChecked
                viewModel.updateSaveState()
                val issueName = selection.issueName
                // The fourth argument is true only when the switch is turned off while items
                // exist, for example isChecked false with a non-empty hubItems list; turning the
                // switch on always passes false.
                AutoDownloadSettings.enableAutoDownload(
                    LoadCallback(viewModel, isChecked, hasItems, selection),
                    selection.service, issueName, !isChecked && hasItems, selection.isIssueOpened, false
                )
            }
        }
    }

}
