/*
 * Routes one callback argument by kind: kind 0 passes a Date to a PublicationDetailsFragment's
 * openDate, and any other kind asks a DeviceManagementFragment's user to confirm deauthorizing a
 * UiAccountDevice.
 */
package app.publications2

import androidx.appcompat.app.AlertDialog
import ch.laregione.app.R
import account2.UiAccountDevice
import devicemanagement.DeauthorizeClickListener as DeauthorizeListener
import devicemanagement.DeviceManagementFragment
import devicemanagement.DismissOnCancelListener
import java.util.Date

// Dispatches to date selection (kind 0) or device deauthorization (any other kind)
class CallbackRouter(
    private val receiver: Any,
    private val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Always returns Unit; a receiver or argument of the wrong type for the kind makes its cast
     * throw.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                (receiver as PublicationDetailsFragment).openDate(arg as Date)
            }
            else -> {
                // These casts smart-cast arg and receiver for the dialog built below.
                arg as UiAccountDevice
                receiver as DeviceManagementFragment
                val ctx = receiver.activity
                // With no attached activity, no dialog is built and the call does nothing.
                if (ctx != null) {
                    AlertDialog.Builder(ctx)
                        .setTitle(
                            String.format(
                                ctx.getString(R.string.device_management_dialog_title),
                                arg.clientName)
                        )
                        .setMessage(R.string.device_management_dialog_message)
                        .setPositiveButton(
                            R.string.device_management_deauthorize, DeauthorizeListener(receiver, arg))
                        .setNegativeButton(R.string.btn_cancel) { dialog, _ -> dialog.dismiss() }
                        .setOnCancelListener(DismissOnCancelListener())
                        .show()
                }
            }
        }
        return Unit
    }
}
