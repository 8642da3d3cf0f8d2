package com.applovin.impl

import android.content.DialogInterface

/**
 * Dialog button listener that runs the action it was built with; [kind] tells the callers apart.
 */
class DialogActionListener(@JvmField val target: Any?, @JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // Confirm button of the radio player's dialogs; a null action only closes the dialog.
            1 -> (target as Runnable?)?.run()
            // Cancel on the payment options network error.
            3 -> (target as Runnable).run()
        }
    }
}
