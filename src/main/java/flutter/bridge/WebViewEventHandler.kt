/*
 * Implements several callback interfaces in one class, with kind choosing the behaviour and target
 * holding the lambda. apply invokes target and casts the result to the type tied to kind. test
 * reads target's result as a Boolean, and accept calls target and discards the result. a passes
 * target, a Pigeon channel name and the value to one of three Pigeon webview APIs. IssueDateLoader
 * uses kind 0 as its mapper.
 */
package flutter.bridge

import app.core.Resource
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import io.flutter.plugins.webviewflutter.PigeonApiSslErrorHandler
import io.flutter.plugins.webviewflutter.PigeonApiWebResourceError
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import q00.o_2
import q00.v_2
import u00.e_2
import u00.i_2
import u00.j_2

class WebViewEventHandler(
    val kind: Int,
    val target: (Any?) -> Any?,
) : i_2<Any?, Any?>, e_2<Any?>, vz.b_2.d_2<Any?>, j_2<Any?> {
    override fun a(value: Any?) {
        when (kind) {
            // Kind 11 picks the SslErrorHandler channel and kind 12 the WebResourceError channel;
            // every other kind goes to WebViewClient.onReceivedHttpError.
            11 -> PigeonApiSslErrorHandler.a(
                target,
                "dev.flutter.pigeon.webview_flutter_android.SslErrorHandler.pigeon_newInstance",
                value
            )
            12 -> PigeonApiWebResourceError.a(
                target,
                "dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance",
                value
            )
            else -> PigeonApiWebViewClient.b(
                target,
                "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                value
            )
        }
    }

    override fun test(value: Any?): Boolean {
        // The lambda must return a Boolean; any other result fails the cast.
        return target.invoke(value) as Boolean
    }

    override fun apply(value: Any?): Any? {
        return when (kind) {
            // Each cast is nullable, so a null result passes for every kind. Kinds not listed
            // expect a Service.
            0 -> target.invoke(value) as Resource<*>?
            3, 14 -> target.invoke(value) as List<*>?
            5, 26 -> target.invoke(value) as o_2<*>?
            9, 21 -> target.invoke(value) as v_2<*>?
            10 -> target.invoke(value) as Book?
            23 -> target.invoke(value) as o80.a_2?
            else -> target.invoke(value) as Service?
        }
    }

    override fun accept(value: Any?) {
        target.invoke(value)
    }
}
