/*
 * Completion action that, unless the fragment is finishing, closes the progress dialog if it is
 * still showing and pops the child router's back stacks.
 */
package app.account

import android.app.ProgressDialog
import functions.CheckedAction

class DismissDialogRunnable(private val owner: MoreFragment,
                            private val dialog: ProgressDialog) : CheckedAction {
    override fun run() {
        if (!owner.isFinishing) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            val router = owner.childRouterFragment
            router.popBackStacks()
        }
    }
}
