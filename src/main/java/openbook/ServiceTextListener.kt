package openbook

import android.content.DialogInterface

/**
 * OK button of the book download limit message: closes the message.
 */
class ServiceTextListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
