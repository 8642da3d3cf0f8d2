package dialogs

import android.content.DialogInterface

/**
 * A dialog button that closes the dialog and then runs [action] (kind 1: the cancel button of the
 * radio's confirm dialog).
 */
class RunnableClickListener(private val action: Runnable?, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        action?.run()
    }
}
