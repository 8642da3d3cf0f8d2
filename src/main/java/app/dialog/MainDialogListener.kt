/*
 * Routes a dialog click by kind: 0 just dismisses; any other kind dismisses, opens the issues
 * screen via the app router from a Main, then clears its sign-in dialog.
 */
package app.dialog

import android.content.DialogInterface
import app.DraviNoApp
import app.navigation.Router
import com.evsanor.dravino.android.oem.Main

class MainDialogListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    when (kind) {
      0 -> {
        target as TrialPresenter
        di.dismiss()
      }
      else -> {
        val main = target as Main
        di.dismiss()
        val router = DraviNoApp.getExistingInstance().router
        Router.openIssuesFromContext(router, main)
        main.signInDialog = null
      }
    }
  }

}
