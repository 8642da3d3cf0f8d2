package app.ui.actions

import android.content.DialogInterface

/**
 * The negative ("No"/"Cancel") button of a confirmation dialog: it closes the dialog and nothing
 * else happens ([kind] 0 is the only form used).
 */
class NegativeButtonListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
