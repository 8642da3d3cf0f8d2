/*
 * Adapts one function to three callback interfaces. For every kind, a sends its argument to the
 * WebViewClient requestLoading channel. accept calls the function, and apply calls it and checks
 * the result type by kind.
 */
package app.callbacks

import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import q00.o_2
import q00.v_2
import u00.e_2
import u00.i_2
import vz.b_2

/**
 * Callbacks for WebViewClient-related bridge operations.
 */
class WebViewClientCallbacks(
    private val kind: Int,
    private val callback: Function1<Any?, Any?>,
) : e_2<Any?>, i_2<Any?, Any?>, b_2.d_2<Any?> {
    override fun a(p0: Any?) {
        PigeonApiWebViewClient.k(
            callback,
            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
            p0,
        )
    }

    override fun accept(p0: Any?) {
        callback.invoke(p0)
    }

    override fun apply(p0: Any?): Any? {
        // Kind 8 expects an o_2, kind 1 a list, and any other kind a v_2; a mismatching result
        // throws ClassCastException.
        return when (kind) {
            8 -> {
                callback.invoke(p0) as o_2<*>
            }
            1 -> {
                callback.invoke(p0) as List<*>
            }
            else -> {
                callback.invoke(p0) as v_2<*>
            }
        }
    }
}
