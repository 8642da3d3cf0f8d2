/*
 * Shows an auto-download alert over the publication-details host each time it is called with a
 * non-null flag. It is used as a one-argument function value. Its "maybe later" button hands
 * control to DialogClickListener kind 0 on the same host.
 */
package app.publications2

import accounts.MultiActionDialogListener
import android.app.AlertDialog
import android.view.ContextThemeWrapper
import ch.laregione.app.R

internal class AutoDownloadPrompt(
    private val host: PublicationDetailsFragment,
) : (Boolean?) -> Unit {

    override fun invoke(offerAutoDownload: Boolean?) {
        // Only null is skipped; true and false both clear isSubscribed and show the same dialog.
        if (offerAutoDownload != null) {
            host.viewModel.isSubscribed.value = null
            // The alert style is applied by wrapping the host activity in the theme, and the
            // builder is given that wrapped context.
            val themedContext = ContextThemeWrapper(
                host.activity,
                R.style.Theme_Dravino_Info_Dialog_Alert,
            )
            AlertDialog.Builder(themedContext)
                .setTitle(R.string.auto_download)
                .setMessage(R.string.new_issues_will_be_automatically_downloaded)
                .setPositiveButton(
                    R.string.include_supplements,
                    MultiActionDialogListener(host, 2),
                )
                .setNegativeButton(
                    R.string.maybe_later,
                    DialogClickListener(host, 0),
                )
                .show()
        }
    }
}
