package app.dialog

import android.content.DialogInterface
import app.auth2.DeviceAuthController

// One listener class shared by several dialogs; kind selects which target type handles the click.
class DialogButtonListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {

  override fun onClick(di: DialogInterface, i: Int) {
    when (kind) {
      0 -> {
        target as TrialPresenter
        di.dismiss()
      }
      // Kind 1 forwards the dialog and button index unchanged to the stored function.
      1 -> (target as ((DialogInterface, Int) -> Unit)).invoke(di, i)
      else -> {
        // Any kind other than 0 or 1 lands here, and the cast throws if target is not a
        // DeviceAuthController.
        val controller = target as DeviceAuthController
        // The dialog is cancelled before logging out, not dismissed.
        di.cancel()
        controller.onNeedToLogOut()
      }
    }
  }

}
