/*
 * Applies the picked service name: updates it in the background, shows it in the header at once,
 * and closes the dialog.
 */
package app.settings

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.settings.databinding.SettingsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServiceNameClickListener(private val options: Array<String>, private val owner: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val serviceNames = options
        val fragment = owner
        // which indexes options directly, so options must be in the same order as the dialog's
        // items.
        val selected = serviceNames.get(which)
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch(Dispatchers.IO) { updateServiceCoroutine(viewModel, selected) }
        (fragment.requireBinding() as SettingsBinding).header.serviceNameItem.setDescription(selected)
        dialog.dismiss()
    }
}
