/*
 * Runs when the delete dialog's positive button is pressed: it logs the removal, drops the pair
 * from user settings, removes its row from the container and closes the dialog.
 */
package app.ui.dialogs

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import app.feed2.AutoTranslationLanguagePair
import app.analytics.ReadingEventListener

class DeletePairClickListener(
    private val fragment: AutoTranslateSettingsFragment,
    private val toLanguage: String,
    private val fromLanguage: String,
    private val pair: AutoTranslationLanguagePair,
    private val container: ViewGroup,
    private val pairView: View
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The languages here are display names passed in by DeletePairDialogAction, not locale
        // codes.
        fragment.viewModel.analytics.trackPermission(
            toLanguage,
            fromLanguage,
            ReadingEventListener.OfflineTarget.SETTINGS
        )
        fragment.viewModel.repository.userSettings.removeAutoTranslationPair(pair)

        container.removeView(pairView)

        dialog.dismiss()
    }
}
