package accounts

import android.content.DialogInterface
import app.DraviNoApp
import app.config.UserPreferences
import app.publications2.PublicationDetailsFragment

/**
 * A dialog choice chosen by kind: 2 accepts the auto-download offer of the publication screen in
 * target with the supplements included, 3 stores the chosen postpone-sleep option (which is its
 * index), 4 runs the open action in target (a book opening once its licence message is closed).
 */
class MultiActionDialogListener(
    private val target: Any,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            2 -> {
                val fragment = target as PublicationDetailsFragment
                dialog.dismiss()
                fragment.viewModel.enableAutoDownload(withSupplements = true)
            }
            3 -> {
                val sleepTime = UserPreferences.POSTPONE_SLEEP_VALUES[which]
                DraviNoApp.getExistingInstance().userSettings.apply {
                    postponeSleep = sleepTime
                    mainPrefs.edit().putLong("postpone_sleep", sleepTime).apply()
                }
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }
        }
    }
}
