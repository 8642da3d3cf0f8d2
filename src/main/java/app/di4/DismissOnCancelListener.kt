package app.di4

import android.content.DialogInterface

/**
 * Listener to handle the cancellation of a dialog and navigate to the home screen.
 *
 * This listener is attached to a dialog and invoked when the dialog is canceled. It dismisses
 * the dialog and triggers the [openHomeScreen] method of the attached [RegistrationFragment].
 *
 * @param fragment The associated [RegistrationFragment] instance where the home screen should be opened.
 */
class DismissOnCancelListener(private val fragment: RegistrationFragment) :
    DialogInterface.OnCancelListener {

    /**
     * Called when the dialog is canceled by the user.
     *
     * It dismisses the dialog and opens the home screen by invoking the [openHomeScreen] method
     * of the associated fragment.
     *
     * @param dialog The dialog instance that was canceled.
     */
    override fun onCancel(dialog: DialogInterface) {
        // Dismissed before navigating so the dialog does not outlive the fragment that opens the
        // home screen.
        dialog.dismiss()
        fragment.openHomeScreen()
    }

}
