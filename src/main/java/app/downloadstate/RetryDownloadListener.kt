/*
 * Handles the retry button of the download error dialog. It closes the dialog and calls
 * downloadWithRetry again with the same context, service, flag and completion, so another failure
 * shows the dialog again.
 */
package app.downloadstate

import android.content.Context
import android.content.DialogInterface
import com.evsanor.dravino.android.core.Service

class RetryDownloadListener(
    private val context: Context,
    private val service: Service?,
    private val owner: NewspaperOpenDialog,
    private val completion: () -> Unit,
    private val autoDownload: Boolean
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        owner.downloadWithRetry(context, service, autoDownload, completion)
    }
}
