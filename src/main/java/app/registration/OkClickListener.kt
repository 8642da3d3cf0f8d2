package app.registration

import android.content.DialogInterface

/**
 * The OK button of the registration's dialogs; [kind] tells the dialogs apart (0: the error
 * dialog of ErrorDialogPresenter, which just closes).
 */
class OkClickListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> dialog?.dismiss()
        }
    }
}
