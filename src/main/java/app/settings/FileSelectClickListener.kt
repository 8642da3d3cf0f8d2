/*
 * Stores the chosen storage directory, updates its description, starts moving the newspaper there
 * in the background, and closes the dialog.
 */
package app.settings

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class FileSelectClickListener(private val owner: SettingsFragment, private val file: File?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val fragment = owner
        fragment.viewModel.settingsRepository.setSelectedDir(file)
        fragment.updateStoragePathDescription()
        val viewModel = fragment.viewModel
        // Runs on the IO dispatcher in viewModelScope, so it goes on after the dialog closes.
        viewModel.viewModelScope.launch(Dispatchers.IO) { moveNewspaper(viewModel, file) }
        dialog.dismiss()
    }
}
