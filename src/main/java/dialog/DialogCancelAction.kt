package dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import ch.laregione.app.R

/**
 * The "No" of the send-feedback question (whether to attach the app's logs); [kind] tells the
 * call site. Kind 0: the feedback e-mail opens without the logs, and the question closes.
 */
class DialogCancelAction(val context: Context, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val address = context.getString(R.string.pref_feedback_email)
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.more_send_us_feedback))
        val chooser = Intent.createChooser(intent, context.getString(R.string.more_send_us_feedback))
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        dialog?.dismiss()
        context.startActivity(chooser)
    }
}
