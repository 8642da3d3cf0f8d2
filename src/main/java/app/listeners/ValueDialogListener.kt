package app.listeners

import android.content.DialogInterface
import app.core.ValueHolder
import com.evsanor.dravino.android.ui.NewOrderAction
import com.evsanor.dravino.android.ui.OrderFragment

/**
 * A dialog button whose action is chosen by [kind]; [flag] is shared by the dialog's buttons so
 * that only the first click acts.
 */
class ValueDialogListener(
    private val kind: Int,
    private val flag: ValueHolder<Boolean>,
    private val target: Any
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // Cancel of the order screen's connection-error dialog: the dialog closes and the
            // order screen finishes.
            2 -> {
                if (!(flag.value as Boolean)) {
                    flag.value = true
                    dialog.dismiss()
                    (target as OrderFragment).dispatchEvent(NewOrderAction.OnFinish())
                }
            }
        }
    }
}
