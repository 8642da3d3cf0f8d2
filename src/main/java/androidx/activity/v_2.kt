/*
 * Forwards each platform back-invoked callback to the wrapped function.
 */
package androidx.activity

import android.window.OnBackInvokedCallback

class v_2(@JvmField val a: Function0<*>) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        a.invoke()
    }
}
