package app.di4

import android.content.DialogInterface

/**
 * Listener to handle when a dialog is canceled and the associated fragment should be finished.
 *
 * This class implements [DialogInterface.OnCancelListener] and is used to execute specific actions
 * when a dialog is canceled. It holds a reference to the [RegistrationFragment] it attaches to
 * and invokes appropriate methods to handle the cancellation.
 *
 * @param fragment [RegistrationFragment] instance associated with the dialog.
 */
class FinishOnCancelListener(private val fragment: RegistrationFragment) :
    DialogInterface.OnCancelListener {
    /**
     * Called when the dialog is canceled.
     *
     * Handles the cancellation action by invoking the respective method in the associated
     * [RegistrationFragment].
     *
     * param [dialog] dialog that was canceled.
     */
    override fun onCancel(dialog: DialogInterface?) {
        // Cancelling the dialog ends the fragment with no other step.
        fragment.finish()
    }

}
