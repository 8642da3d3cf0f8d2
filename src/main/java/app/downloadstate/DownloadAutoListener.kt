/*
 * Handles the prompt's only download button, shown for titles without supplements. It closes the
 * dialog and asks the owner to enable auto-download with false as the third argument. The
 * completion it passes opens the issue.
 */
package app.downloadstate

import android.content.Context
import android.content.DialogInterface
import com.evsanor.dravino.android.core.Service
import android.view.ContextThemeWrapper as ThemedContext

class DownloadAutoListener(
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
            false,
            {
                owner.openIssue(
                    context,
                    autoDownload
                )
            })
    }

}
