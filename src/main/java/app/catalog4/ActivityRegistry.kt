package app.catalog4

import android.content.DialogInterface

/** A dialog button of the order screen; kind 0 (the "no" of the purchase question) just closes the dialog. */
class ActivityRegistry(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> dialog.dismiss()
        }
    }
}
