/*
 * Adapts one wrapped function to four callback interfaces, with kind choosing the behaviour of a
 * and apply. a sends its argument to a Pigeon API helper with the channel name for that kind.
 * accept always calls the function, apply calls it and checks the result type, and test reads the
 * result as a Boolean. One instance can serve all four interfaces at once, since it holds only
 * kind and the function.
 */
package app.callbacks

import com.evsanor.dravino.android.oem.fragment.kym.KyMWebViewerLayout
import io.flutter.plugins.webviewflutter.PigeonApiAndroidMessage
import io.flutter.plugins.webviewflutter.PigeonApiHttpAuthHandler
import io.flutter.plugins.webviewflutter.PigeonApiView
import io.flutter.plugins.webviewflutter.PigeonApiWebResourceResponse
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import q00.v_2
import kotlin.Pair as k_2
import u00.e_2
import u00.i_2
import u00.j_2
import vz.b_2

/**
 * Shared callbacks selected by [kind], including replies for WebView related Pigeon APIs.
 */
class WebViewCallbacks(
    private val kind: Int,
    typedCallback: Function1<*, *>,
) : e_2<Any?>, i_2<Any?, Any?>, j_2<Any?>, b_2.d_2<Any?> {
    /**
     * Unchecked cast so the function can be called with any argument.
     */
    @Suppress("UNCHECKED_CAST")
    private val callback = typedCallback as Function1<Any?, Any?>

    override fun a(p0: Any?) {
        when (kind) {
            // Kinds 9 to 12 each pick the pigeon_newInstance channel of a different object type;
            // any other kind sends to the WebViewClient page-started channel through a different
            // helper method.
            9 -> PigeonApiAndroidMessage.a(
                callback,
                "dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance",
                p0,
            )

            10 -> PigeonApiHttpAuthHandler.a(
                callback,
                "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.pigeon_newInstance",
                p0,
            )

            11 -> PigeonApiView.a(
                callback,
                "dev.flutter.pigeon.webview_flutter_android.View.pigeon_newInstance",
                p0,
            )

            12 -> PigeonApiWebResourceResponse.a(
                callback,
                "dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance",
                p0,
            )

            else -> PigeonApiWebViewClient.q(
                callback,
                "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageStarted",
                p0,
            )
        }
    }

    override fun accept(p0: Any?) {
        callback.invoke(p0)
    }

    override fun apply(p0: Any?): Any? {
        // Kind 8 expects a list, kind 21 a Pair, and every other kind except 3 a v_2; a result of
        // another type throws ClassCastException here.
        return when (kind) {
            8 -> {
                callback.invoke(p0) as List<*>
            }
            21 -> {
                callback.invoke(p0) as k_2<*, *>
            }
            3 -> {
                // Kind 3 returns whatever the viewer layout's web-content helper returns, without
                // a cast.
                KyMWebViewerLayout.invokeLoadWebContent(callback, p0)
            }
            else -> {
                callback.invoke(p0) as v_2<*>
            }
        }
    }

    override fun test(p0: Any?): Boolean {
        // A null or non-Boolean result throws here, so the function must return a Boolean.
        return callback.invoke(p0) as Boolean
    }
}
