package app.di4

import android.content.DialogInterface
import app.auth2.DeviceAuthController
import app.core.ActivityHost

/**
 * A click listener for dialogs that handles different action types when a button is clicked.
 *
 * This class implements [DialogInterface.OnClickListener] and allows for flexible handling
 * of dialog button clicks based on the type and context provided.
 *
 * @param target The target object that handles the dialog click (e.g., a [RegistrationFragment] or another controller).
 * @param type The type of action to be performed when the dialog button is clicked.
 */
class DialogClickListener(private val target: Any, private val type: Int) :
    DialogInterface.OnClickListener {

    /**
     * Called when a dialog button is clicked.
     *
     * The action is determined based on the [type] and the [target] passed during initialization.
     * It either opens the home screen or dismisses the dialog and notifies the target's listener.
     *
     * @param dialog The dialog that received the click.
     * @param which The button that was clicked (e.g., [DialogInterface.BUTTON_POSITIVE]).
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            // Type 0 requires a RegistrationFragment target; any other type requires a
            // DeviceAuthController, else the cast throws.
            0 -> (target as RegistrationFragment).openHomeScreen()
            else -> {
                val host: ActivityHost = target as DeviceAuthController
                val param = dialog as DialogInterface
                param.dismiss()
                // The listener may be null; the dialog is dismissed either way.
                host.listener?.onDismissed()
            }
        }
    }
}
