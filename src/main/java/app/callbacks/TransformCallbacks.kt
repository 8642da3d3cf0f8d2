/*
 * Implements three single-method callback interfaces on one class, all delegating to the same
 * wrapped function, with kind choosing the behaviour. a passes its argument and a fixed Pigeon
 * channel name to a Pigeon API helper. accept hands the argument to the function, and apply calls
 * the function and casts the result to the type expected for that kind.
 */
package app.callbacks

import com.evsanor.dravino.android.oem.fragment.kym.KyMWebViewerLayout
import io.flutter.plugins.webviewflutter.PigeonApiWebResourceRequest
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import openbook.BookOpener
import u00.e_2
import u00.i_2
import vz.b_2

/**
 * Shared callback whose behaviour is selected by [kind].
 */
class TransformCallbacks(
    private val kind: Int,
    typedCallback: Function1<*, *>,
) : e_2<Any?>, i_2<Any?, Any?>, b_2.d_2<Any?> {
    /**
     * The unchecked cast lets the function be called with any argument; a wrong argument type
     * fails only inside the function.
     */
    @Suppress("UNCHECKED_CAST")
    private val callback = typedCallback as Function1<Any?, Any?>

    override fun a(p0: Any?) {
        when (kind) {
            // Kind 11 uses the WebResourceRequest instance channel; every other kind uses the
            // WebViewClient login-request channel.
            11 -> PigeonApiWebResourceRequest.a(
                callback,
                "dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance",
                p0,
            )

            else -> PigeonApiWebViewClient.a(
                callback,
                "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest",
                p0,
            )
        }
    }

    override fun accept(p0: Any?) {
        when (kind) {
            // Kind 2 goes through the viewer layout's load-callback helper instead of calling the
            // function directly.
            2 -> KyMWebViewerLayout.invokeLoadCallback(callback, p0)
            else -> callback.invoke(p0)
        }
    }

    override fun apply(p0: Any?): Any? {
        // Kind 22 expects open-book details, kinds 1, 6, 7 and 9 a list, and all others a String;
        // a result of another type throws ClassCastException here.
        return when (kind) {
            22 -> {
                callback.invoke(p0) as BookOpener.OpenBookDetails
            }
            1, 6, 7, 9 -> {
                callback.invoke(p0) as List<*>
            }
            else -> {
                callback.invoke(p0) as String
            }
        }
    }
}
