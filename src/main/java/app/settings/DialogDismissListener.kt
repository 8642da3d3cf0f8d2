/*
 * Handles a dialog button in one of two ways, chosen by kind. Kind 0 stores the chosen storage
 * directory, refreshes its description and closes the dialog; any other kind closes the dialog
 * once, guarded by a shared flag.
 */
package app.settings

import android.content.DialogInterface
import app.core.OrderHelper
import app.core.ValueHolder
import java.io.File

class DialogDismissListener(private val kind: Int, private val target: Any, private val extra: Any?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (kind) {
                0 -> {
                    val fragment = target as SettingsFragment
                    fragment.viewModel.settingsRepository.setSelectedDir(extra as File?)
                    fragment.updateStoragePathDescription()
                    dialog.dismiss()
                }
                else -> {
                    val helper = target as OrderHelper
                    val holder = extra as ValueHolder<Any?>
                    // The holder acts as a one-time flag: the first click on a running activity
                    // sets it and dismisses; later clicks, or clicks while the activity is
                    // finishing, do nothing.
                    if (!(holder.value as Boolean)) {
                        val activity = helper.activity
                        if (!activity.isFinishing) {
                            holder.value = true
                            dialog.dismiss()
                        }
                    }
                }
            }
        }
    }
