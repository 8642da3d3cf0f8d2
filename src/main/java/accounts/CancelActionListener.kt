package accounts

import android.content.DialogInterface

/**
 * A dialog's cancel button; kind 3 is the large-download prompt for the issue in target: the
 * download is not started and the issue stays unconfirmed, so the prompt comes again next time.
 */
class CancelActionListener(
    private val target: Any?,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
