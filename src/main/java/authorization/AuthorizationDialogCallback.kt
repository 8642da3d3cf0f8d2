package authorization

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.evsanor.dravino.android.core.RouterFragment

/**
 * The button of the info dialog shown over the registration that the authorization screen opened
 * (ClickHandler2 kind 6): it closes the dialog in the dialog router it was shown in.
 */
class AuthorizationDialogCallback(
    private val dialogRouter: RouterFragment,
    private val dialog: Fragment,
    private val authorizationFragment: AuthorizationFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialogInterface?.dismiss()
        // The dialog may already be gone from the router when the screen behind it closed.
        if (dialog.isAdded && dialog.parentFragment === dialogRouter) {
            dialogRouter.removeFragment(dialog)
        }
    }
}
