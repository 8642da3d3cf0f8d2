/*
 * showAuthDialog attaches this cancel listener only for cancelable callbacks, which is why the
 * cast holds. It acts only for an enabled provider with id library and otherwise ignores the
 * cancel.
 */
package app.login.social

import android.content.DialogInterface
import app.DraviNoApp
import app.oauth.ServiceProvider

class CancelCallbackListener(
    val owner: AuthProvider,
    val callback: ServiceProvider.SignInCallback
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        if (owner.id == "library" && owner.isEnabled) {
            DraviNoApp.getExistingInstance().appDialogs.dismiss()
            (callback as ServiceProvider.CancelableCallback).onCancelled()
        }
    }
}
