/*
 * Runs one of two completion actions, chosen by kind. Kind 0 sets the password recovery success
 * state for the user name. Any other kind dismisses a showing progress dialog and refreshes the
 * fragment's child router.
 */
package authorization

import app.account.MoreFragment
import android.app.ProgressDialog
import io.reactivex.functions.Action

class DeferredAction(
    private val kind: Int,
    private val owner: Any,
    private val argument: Any
) : Action {
    override fun run() {
        when (kind) {
            // AuthorizationViewModel passes kind 0 when the recover-password request completes.
            0 -> {
                val viewModel = owner as AuthorizationViewModel
                val userName = argument as String
                viewModel.setState(RecoveryState.RecoveryStateSuccess(userName))
            }
            else -> {
                val activity = owner as MoreFragment
                // Once the owner is finishing, nothing is done and the dialog is left as it is.
                if (!activity.isFinishing) {
                    val dialog = argument as ProgressDialog
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                    val router = activity.childRouterFragment
                    router.refresh()
                }
            }
        }
    }
}
