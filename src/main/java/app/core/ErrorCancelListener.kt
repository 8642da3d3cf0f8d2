/*
 * On dialog cancel, runs the event's negative action callback, when one is set.
 */
package app.core

import android.content.DialogInterface

class ErrorCancelListener(private val event: ErrorEvent) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        event.negativeAction.callback?.run()
    }
}
