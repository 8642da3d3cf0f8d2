/*
 * Wraps a single-argument function so it can be passed where e_2, i_2 or d_2 is expected; accept
 * and apply call it with the argument, and apply returns its result.
 */
package app.callbacks

import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import u00.e_2
import u00.i_2
import vz.b_2.d_2

class CallbackAdapter(val kind: Int,
                      val function: Function1<Any?, Any?>) : e_2<Any?>,
                                                             i_2<Any?, Any?>, d_2<Any?>
{

    override fun a(arg: Any?)
    {
        PigeonApiWebViewClient.h(function, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory",
            arg)
    }

    override fun accept(arg: Any?)
    {
        // kind is checked, but each branch makes the same call, so every kind behaves alike here
        // and the function's result is dropped.
        when (kind)
        {
            0 -> function.invoke(arg)
            else -> function.invoke(arg)
        }

    }

    override fun apply(arg: Any?): Any?
    {
        return when (kind)
        {
            6 -> function.invoke(arg)
            8 -> function.invoke(arg)
            14 -> function.invoke(arg)
            15 -> function.invoke(arg)
            else -> function.invoke(arg)
        }
    }
}
