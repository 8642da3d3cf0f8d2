/*
 * On the first click only, replaces the current dialog with one that asks the reader to send
 * feedback with logs. The shared flag holder stops any later click from showing it again.
 */
package app.auth2

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import ch.laregione.app.R
import app.core.ActionClickListener
import app.core.ValueHolder
import dialog.DialogCancelAction

class FeedbackDialogClickListener(
    val owner: DeviceAuthController,
    val shownFlag: ValueHolder<Any>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // shownFlag must hold a Boolean or the cast fails. It is set before the new dialog shows,
        // so each later click does nothing, not even dismiss.
        val alreadyShown = shownFlag.value as Boolean
        if (!alreadyShown) {
            shownFlag.value = true
            dialog.dismiss()
            
            val context = owner.context
            val builder = AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert)
            
            builder.setTitle(R.string.more_send_us_feedback)
            builder.setMessage(R.string.more_send_us_feedback_logs)
            
            builder.setPositiveButton(
                R.string.btn_yes,
                ActionClickListener(2, context, null)
            )
                .setNegativeButton(
                    R.string.btn_no,
                    DialogCancelAction(context, 0)
                )
                .show()
        }
    }
}
