package shared

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Small dialogs shown from callbacks. */
object Dialogs {

    /** A dialog with a title, a message and an OK button that closes it. */
    @JvmStatic
    fun createMessageDialog(context: Context, title: String?, message: String?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
}
