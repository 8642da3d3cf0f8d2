/*
 * Called with a row's pair, it builds and shows a confirmation dialog naming both languages; the
 * positive button hands the pair, the row and the container to DeletePairClickListener, which does
 * the removal.
 */
package app.ui.dialogs

import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.feed2.AutoTranslationLanguagePair
import com.evsanor.dravino.android.settings.ui.view.AutoTranslationPairSettingsView
import ch.laregione.app.R
import util.EventRegistry
import java.util.Locale

class DeletePairDialogAction(
    private val fragment: AutoTranslateSettingsFragment,
    private val container: ViewGroup,
    private val pairView: AutoTranslationPairSettingsView
) : (AutoTranslationLanguagePair) -> Unit {
    override fun invoke(pair: AutoTranslationLanguagePair) {
        // Display names in the default locale feed both the dialog message and the analytics call
        // made on confirm.
        val fromLanguage = Locale(pair.from).displayName
        val toLanguage = Locale(pair.to).displayName

        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the dialog is built.
        val builder = AlertDialog.Builder(
            fragment.requireContext(),
            R.style.Theme_Dravino_Info_Dialog_Alert
        )
        builder.setTitle(R.string.pref_auto_translate_delete_alert_title)
        // The message reuses the row's own format string and color, so the dialog names the pair
        // the same way the row shows it.
        builder.setMessage(
            EventRegistry.colorizeText(
                fragment.requireContext(),
                fragment.getString(R.string.pref_auto_translate_from_to_option, fromLanguage, toLanguage),
                R.color.colorOnSecondary
            )
        )
        builder.setPositiveButton(
            fragment.getString(R.string.pref_auto_translate_delete_alert_positive_button),
            DeletePairClickListener(fragment, toLanguage, fromLanguage, pair, container, pairView)
        )
        builder.setNegativeButton(
            fragment.getString(R.string.pref_auto_translate_delete_alert_negative_button),
            DialogButtonListener(0)
        )

        builder.create().show()
    }
}
