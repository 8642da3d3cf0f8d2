package app.player

import android.content.DialogInterface

/**
 * The neutral button of the radio's confirm dialog: the dialog closes and [action] runs (kind 0).
 */
class NeutralClickListener(private val action: Runnable?, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        action?.run()
    }
}
