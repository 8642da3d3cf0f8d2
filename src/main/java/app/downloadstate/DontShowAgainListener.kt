/*
 * Handles the prompt's never-ask-again button: it closes the prompt and stores the flag that
 * bindView checks before offering auto-download. It then opens the issue as usual.
 */
package app.downloadstate

import android.content.Context
import android.content.DialogInterface
import app.DraviNoApp
import app.prefs.LocaleStrings

class DontShowAgainListener(
    private val owner: NewspaperOpenDialog,
    private val context: Context,
    private val autoDownload: Boolean
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        LocaleStrings.putBoolean(
            DraviNoApp.getExistingInstance().userSettings.statePrefs,
            "autodownload_prompt_dont_show",
            true
        )
        owner.openIssue(context, autoDownload)
    }

}
