package app.core

import android.content.DialogInterface

/** The OK button of a notice: closes it. */
class OkButtonListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
