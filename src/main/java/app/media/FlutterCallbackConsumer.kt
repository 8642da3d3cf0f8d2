/*
 * Adapts one Kotlin function to three callback interfaces. accept and apply pass their argument
 * straight to listener, and only apply returns the result. a hands listener, a Pigeon channel name
 * and the argument to a static helper. The kind fixed at construction changes only which helper
 * and channel a uses.
 */
package app.media

import io.flutter.plugins.webviewflutter.PigeonApiWebSettings
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient

class FlutterCallbackConsumer<T, R>(
    private val kind: Int,
    private val listener: Function1<T, R>,
) : u00.i_2<T, R>, u00.e_2<T>, vz.b_2.d_2<T> {

    override fun accept(t: T) {
        when(kind) {
            3 -> { listener.invoke(t) }
            4 -> { listener.invoke(t) }
            5 -> { listener.invoke(t) }
            8 -> { listener.invoke(t) }
            9 -> { listener.invoke(t) }
            13 -> { listener.invoke(t) }
            14 -> { listener.invoke(t) }
            18 -> { listener.invoke(t) }
            19 -> { listener.invoke(t) }
            20 -> { listener.invoke(t) }
            23 -> { listener.invoke(t) }
            else -> {
                listener.invoke(t)
            }
        }
    }

    override fun apply(t: T): R {
        return listener.invoke(t)
    }

    override fun a(t: T) {
        // Kind 6 selects the WebSettings instance channel. Every other value, including unlisted
        // ones, uses the client-certificate-request channel.
        when(kind) {
            6 -> { PigeonApiWebSettings.a(listener, "dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance", t) }
            else -> { PigeonApiWebViewClient.f(listener, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", t) }
        }
    }
}
