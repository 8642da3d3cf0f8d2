/*
 * Wraps one Kotlin function so that a single object can be passed wherever any of four one-method
 * interfaces is expected. Only a and apply depend on type; accept and test always just invoke the
 * callback.
 */
package app.bitmap

import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import model.MappedItem
import u00.e_2
import u00.i_2
import u00.j_2
import vz.b_2
import web.WebMessage

class CallbackAdapter(
    val type: Int,
    val callback: (Any?) -> Any?,
) :
    i_2<Any, Any?>, e_2<Any?>, b_2.d_2<Any?>, j_2<Any> {

    override fun a(t: Any?) {
        // Type 9 forwards to the WebChromeClient hide-custom-view channel; every other type goes
        // to the WebViewClient HTTP auth request channel.
        if (type == 9) {
            PigeonApiWebChromeClient.j(
                callback,
                "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onHideCustomView",
                t
            )
        } else {
            PigeonApiWebViewClient.d(
                callback,
                "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest",
                t
            )
        }
    }

    override fun accept(t: Any?) {
        callback.invoke(t)
    }

    override fun apply(p0: Any): Any? =
        when (type) {
            // Each cast only narrows the callback's result: null passes, but a result of another
            // class throws ClassCastException. Types 7, 19 and all unlisted types expect a
            // WebMessage.
            0 -> callback.invoke(p0) as String?
            7 -> callback.invoke(p0) as WebMessage?
            14 -> callback.invoke(p0) as Unit?
            17 -> callback.invoke(p0) as MappedItem?
            19 -> callback.invoke(p0) as WebMessage?
            else -> callback.invoke(p0) as WebMessage?
        }

    /**
     * The callback must return a non-null Boolean here, otherwise the cast throws.
     */
    override fun test(p0: Any): Boolean = callback.invoke(p0) as Boolean
}
