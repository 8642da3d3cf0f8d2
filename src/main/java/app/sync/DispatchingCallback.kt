/*
 * Adapts one wrapped function to three callback interfaces, choosing the behaviour of each call by
 * the kind fixed at construction. a sends the value to one of two web-view message channels,
 * accept always just invokes the function, and apply either reads a web viewer result or invokes
 * the function.
 */
package app.sync

import com.evsanor.dravino.android.oem.fragment.kym.KyMWebViewerLayout
import io.flutter.plugins.webviewflutter.PigeonApiJavaScriptChannel
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient

class DispatchingCallback(
    val kind: Int,
    val target: (Any?) -> Any?,
) : u00.e_2<Any?>, u00.i_2<Any?, Any?>, vz.b_2.d_2<Any?> {

    override fun a(o: Any?) {
        val provider = target
        val dispatcher = kind
        when (dispatcher) {
            // Kind 6 posts a JavaScript channel message, and every other kind reports a request
            // error.
            6 ->
                PigeonApiJavaScriptChannel.a(provider, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", o)

            else ->
                PigeonApiWebViewClient.j(provider, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", o)
        }
    }

    override fun accept(o: Any?) {
        val provider = target
        provider.invoke(o)
    }

    override fun apply(o: Any?): Any? {
        val provider = target
        val dispatcher = kind
        return when (dispatcher) {
            2 -> KyMWebViewerLayout.invokeReadResult(provider, o)

            else ->
                provider.invoke(o)
        }
    }
}
