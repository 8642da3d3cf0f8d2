/*
 * Handles the main-title-and-supplements button: it closes the prompt and asks the owner to enable
 * auto-download with true as the third argument. That argument is its only difference from the
 * main-title listener; the completion opens the issue.
 */
package app.downloadstate

import android.content.Context
import android.content.DialogInterface
import com.evsanor.dravino.android.core.Service
import android.view.ContextThemeWrapper as ThemedContext

class DownloadSupplementsListener(
    private val owner: NewspaperOpenDialog,
    private val wrappedContext: ThemedContext,
    private val service: Service?,
    private val context: Context,
    private val autoDownload: Boolean
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        owner.downloadWithRetry(
            wrappedContext,
            service,
            true,
            {
                owner.openIssue(
                    context,
                    autoDownload
                )
            })
    }
}
