package app.login.social

import android.content.DialogInterface
import app.oauth.ServiceProvider

class DismissOnCancelListener(
    val callback: ServiceProvider.SignInCallback
) : DialogInterface.OnCancelListener {
    /**
     * The cast assumes the callback is dismissible; any other callback type throws.
     */
    override fun onCancel(dialog: DialogInterface) {
        (callback as ServiceProvider.DismissibleCallback).dismiss()
    }
}
