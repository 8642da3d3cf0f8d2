/*
 * Handles the postpone button: it only closes the prompt and opens the issue, leaving the shown
 * counter and date as bindView stored them.
 */
package app.downloadstate

import android.content.Context
import android.content.DialogInterface

class MaybeLaterListener(
    private val owner: NewspaperOpenDialog,
    private val context: Context,
    private val autoDownload: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        owner.openIssue(
            context,
            autoDownload
        )
    }
}
