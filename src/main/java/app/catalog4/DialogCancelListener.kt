/*
 * One cancel listener serves three dialog owners, chosen by kind. Kind 0 clears the order
 * fragment's progress dialog and finishes it, 1 asks the splash listener to skip, and any other
 * kind dismisses the dialog and reports cancellation to the auth callback.
 */
package app.catalog4

import android.content.DialogInterface
import app.auth2.DeviceAuthController
import app.core.ActivityHost
import app.layout3.SplashFragment
import com.evsanor.dravino.android.ui.OrderFragment

/**
 * The target must match the kind, or the cast in onCancel throws ClassCastException.
 */
class DialogCancelListener(val target: Any, val kind: Int) : DialogInterface.OnCancelListener {


    override fun onCancel(di: DialogInterface) {
        when (kind) {
            0 -> {
                val fragment = target as OrderFragment
                fragment.progressDialog = null
                fragment.finish(0, null)
            }

            1 -> {
                val splash = target as SplashFragment
                val listener = splash.listener
                listener?.onSkip()

            }

            else -> {
                val host: ActivityHost = target as DeviceAuthController
                di.dismiss()
                val callback = host.callback
                callback?.onCancelled()

            }
        }
    }

}
