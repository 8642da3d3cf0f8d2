/*
 * Handles a dialog button click for a ConnectionErrorDialog (mode 0) or an OrderHelper (mode 1),
 * with the constructor fixing the mode. A shared ValueHolder<Boolean> guard is set on the first
 * click, so later clicks do nothing.
 */
package app.core

import android.content.DialogInterface

class DismissClickListener : DialogInterface.OnClickListener {
    val mode: Int
    val flag: ValueHolder<Boolean>
    val owner: Any?

    constructor(flag: ValueHolder<Boolean>, owner: ConnectionErrorDialog) {
        this.mode = 0
        this.flag = flag
        this.owner = owner
    }

    constructor(orderHelper: OrderHelper, flag: ValueHolder<Boolean>) {
        this.mode = 1
        this.flag = flag
        this.owner = orderHelper
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The constructors can only set 0 or 1, so else is the OrderHelper case.
        when (this.mode) {
            0 -> {
                val target = this.owner as ConnectionErrorDialog
                if (!(this.flag.value as Boolean)) {
                    this.flag.value = true
                    dialog!!.dismiss()
                    val listener = target.callback
                    // With a null callback, the flag is still set and the dialog dismissed, but
                    // nothing is notified.
                    listener?.onCancelled()
                }
            }

            else -> {
                val target = this.owner as OrderHelper
                if (!(this.flag.value as Boolean)) {
                    this.flag.value = true
                    // If the activity is finishing, the flag is set and nothing else happens.
                    if (!target.activity.isFinishing) {
                        dialog!!.dismiss()
                        target.inProgress = false
                        target.notifyDismiss(false)
                    }
                }
            }
        }
    }
}
