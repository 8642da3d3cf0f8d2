/*
 * Handles the main-title-only button: it closes the prompt and asks the owner to enable
 * auto-download with false as the third argument, with a completion that opens the issue. It
 * behaves like DownloadAutoListener; only its button differs.
 */
package app.downloadstate

import android.content.Context
import android.content.DialogInterface
import com.evsanor.dravino.android.core.Service
import android.view.ContextThemeWrapper as ThemedContext

class DownloadMainTitleListener(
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
