/*
 * On the first cancel while the shared flag is false, sets the flag, dismisses the dialog and
 * notifies the owner's callback.
 */
package app.core

import android.content.DialogInterface

class FlagDismissListener(
        private val flag: ValueHolder<Boolean>,
        private val owner: ConnectionErrorDialog
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        if (!flag.value) {
            flag.value = true
            dialog.dismiss()
            owner.callback?.onCancelled()
        }
    }
}
