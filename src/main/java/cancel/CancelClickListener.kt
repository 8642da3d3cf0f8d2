package cancel

import android.app.Activity
import android.content.DialogInterface

/**
 * The cancel button of a dialog; kind 2 closes the activity the dialog belongs to.
 */
class CancelClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            2 -> {
                dialog.dismiss()
                (target as Activity).finish()
            }
        }
    }
}
