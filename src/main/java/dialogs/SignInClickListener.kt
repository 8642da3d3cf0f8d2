package dialogs

import android.content.DialogInterface
import com.evsanor.dravino.android.oem.Main

/**
 * The sign-in button of a dialog; kind 1 (the account migration prompt of the launcher activity)
 * opens the sign-in screen.
 */
class SignInClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1 -> {
                val main = target as Main
                dialog.dismiss()
                main.signInDialog = null
                main.navigationController.openAuthorizationDialog(main.getParentRouterFragment())
            }
        }
    }
}
