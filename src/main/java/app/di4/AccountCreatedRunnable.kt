package app.di4

import app.DraviNoApp
import androidx.appcompat.app.AlertDialog
import ch.laregione.app.R

/**
 * Runnable responsible for finalizing the account creation process.
 *
 * This class implements the [Runnable] interface and is responsible for hiding any progress dialogs
 * associated with the [RegistrationFragment]. It also handles displaying an alert dialog if [showSuccess]
 * is true, informing the user that the account was successfully created. If [showSuccess] is false,
 * the runnable completes the fragment without displaying any messages.
 *
 * @param fragment The [RegistrationFragment] instance associated with this runnable.
 * @param showSuccess Indicates whether a success message should be shown to the user.
 */
class AccountCreatedRunnable(
    private val fragment: RegistrationFragment,
    private val showSuccess: Boolean,
) : Runnable {

    /**
     * Executes the runnable task.
     *
     * It hides any visible progress dialogs and shows an alert dialog if [showSuccess] is true.
     * Otherwise, it simply finishes the fragment. If an alert dialog is shown, it configures its
     * behavior to handle user interactions like cancellation.
     */
    override fun run() {
        // Hidden first so the progress dialog never stays under the success alert or after finish.
        fragment.hideProgressDialog()

        if (showSuccess) {
            val builder = AlertDialog.Builder(fragment.requireActivity(), R.style.Theme_Dravino_Info_Dialog_Alert)
            val message = DraviNoApp.getExistingInstance().appContext.getString(R.string.account_created)
            // Message, cancelable flag and cancel listener are set on the builder's shared
            // parameters before the dialog is built.
            val dialogController = builder
            dialogController.setMessage(message)
            // Cancelable, so back or an outside tap goes through DismissOnCancelListener to the
            // home screen like the OK button.
            dialogController.setCancelable(true)
            dialogController.setOnCancelListener(DismissOnCancelListener(fragment))

            // Type 0 makes DialogClickListener open the home screen on OK.
            builder.setPositiveButton(fragment.getString(R.string.btn_ok), DialogClickListener(fragment, 0))
            builder.show()
        } else {
            // Without a success alert the fragment ends at once.
            fragment.finish()
        }
    }

}
