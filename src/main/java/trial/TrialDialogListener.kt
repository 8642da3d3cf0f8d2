package trial

import android.content.DialogInterface
import app.dialog.TrialPresenter

/**
 * The error dialog of a trial offer [presenter] was cancelled (back pressed): it closes, as its Cancel button does.
 */
class TrialDialogListener(@JvmField val presenter: TrialPresenter) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
