/*
 * Adapts a handler of any declared function type to four callback interfaces by widening it,
 * unchecked, to a function from Any? to Any?. Generic function types are erased at runtime, so the
 * widening never fails at construction, and a mismatched argument can only fail when the handler
 * is called. test, apply and accept pass their argument to the handler. reply forwards it with a
 * channel name to a static pigeon API helper, and the mode picks the cast in apply and the target
 * in reply.
 */
package app.media

import app.bridge.MiscHelpers
import com.google.gson.JsonArray
import com.evsanor.dravino.android.core.Service
import io.flutter.plugins.webviewflutter.PigeonApiCookieManager
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient

/**
 * Shared adapter for several callbacks; [mode] selects which one this instance stands for.
 */
class WebViewSslAdapter(
    val mode: Int,
    callback: Function1<*, *>
) :
    Consumer2,
    ResultConsumer,
    ReplyCallback,
    Predicate {
    /** Typed handlers (a (Resource<List<Publication>>) -> Unit and the like) are called untyped. */
    @Suppress("UNCHECKED_CAST")
    val callback: (Any?) -> Any? = callback as (Any?) -> Any?

    override fun test(p0: Any?): Boolean = MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as Boolean

    /**
     * Mode 3 expects a Gson JsonArray, so a JsonObject or any other result fails the cast. Modes
     * other than 0, 3 and 15 expect a Service.
     */
    override fun apply(p0: Any?): Any? = when (mode) {
        0 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as Unit
        3 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as JsonArray
        15 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as WebMessage
        else -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as Service
    }

    override fun accept(p0: Any?) {
        // Every branch runs the handler only for its side effect and throws the return value away.
        when (mode) {
            1 -> callback.invoke(p0)
            2 -> callback.invoke(p0)
            4 -> callback.invoke(p0)
            5 -> callback.invoke(p0)
            6 -> callback.invoke(p0)
            7 -> callback.invoke(p0)
            12 -> callback.invoke(p0)
            13 -> callback.invoke(p0)
            14 -> callback.invoke(p0)
            16 -> callback.invoke(p0)
            19 -> callback.invoke(p0)
            20 -> callback.invoke(p0)
            21 -> callback.invoke(p0)
            22 -> callback.invoke(p0)
            23 -> callback.invoke(p0)
            24 -> callback.invoke(p0)
            25 -> callback.invoke(p0)
            else -> callback.invoke(p0)
        }
    }

    override fun reply(p0: Any?) {
        // Mode 10 goes to the onJsAlert channel, and any mode outside 8, 9 and 10 reaches the
        // onReceivedSslError channel.
        when (mode) {
            8 -> PigeonApiCookieManager.a(callback, "dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance", p0)
            9 -> PigeonApiSslCertificate.a(callback, "dev.flutter.pigeon.webview_flutter_android.SslCertificate.pigeon_newInstance", p0)
            10 -> PigeonApiWebChromeClient.e(callback, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onJsAlert", p0)
            else -> PigeonApiWebViewClient.e(callback, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", p0)
        }
    }

}
