/*
 * Handles one of three dialog choices, chosen by kind. Kind 0 saves the picked start screen and
 * shows its label; kind 1 opens this app's system details settings; any other kind tells an order
 * helper the dialog closed with true.
 */
package app.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import ch.laregione.app.R
import app.core.OrderHelper
import app.settings.databinding.SettingsBinding
import com.evsanor.dravino.android.settings.ui.view.SettingsItemView

class SettingsClickListener(
    private val target: Any,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val owner = target as SettingsFragment
                // The clicked index is stored as-is as the start activity index.
                owner.viewModel.settingsRepository.setStartActivity(which)
                val item: SettingsItemView = (owner.requireBinding() as SettingsBinding).body.optionItem
                val viewModel = owner.viewModel
                // If the stored start screen is not among tabTitles, the downloaded label is
                // shown instead.
                val labelRes = viewModel.tabTitles.getOrNull(viewModel.settingsRepository.getStartActivityIndex())
                // The label comes from the index read back from the repository, not from which.
                item.setDescription(owner.getString(labelRes ?: R.string.downloaded))
                dialog.dismiss()
            }
            1 -> {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val activity = target as Activity
                val fromParts = Uri.fromParts("package", activity.packageName, null)
                intent.data = fromParts
                // The result comes back to the activity's onActivityResult with request code
                // 22001.
                activity.startActivityForResult(intent, 22001)
            }
            else -> {
                val helper = target as OrderHelper
                // Passes true, where the dismiss listener for the same helper passes false.
                helper.notifyDismiss(true)
            }
        }
    }
}
