/*
 * Adapts one function to consumer, function and callback interfaces. accept invokes listener and
 * discards its result, while apply returns it. a passes listener, a Pigeon channel name and the
 * argument to a static helper, and only a is affected by kind.
 */
package app.media

import io.flutter.plugins.webviewflutter.PigeonApiClientCertRequest
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient

class WebViewCallbackConsumer<T, R>(
    private val kind: Int,
    private val listener: Function1<T, R>,
) : u00.e_2<T>, u00.i_2<T, R>, vz.b_2.d_2<T> {

    override fun accept(t: T) {
        // All branches make the identical call, so any kind value, listed or not, behaves the
        // same.
        when(kind) {
            0 -> { listener.invoke(t) }
            1 -> { listener.invoke(t) }
            2 -> { listener.invoke(t) }
            3 -> { listener.invoke(t) }
            5 -> { listener.invoke(t) }
            6 -> { listener.invoke(t) }
            9 -> { listener.invoke(t) }
            10 -> { listener.invoke(t) }
            11 -> { listener.invoke(t) }
            13 -> { listener.invoke(t) }
            15 -> { listener.invoke(t) }
            16 -> { listener.invoke(t) }
            17 -> { listener.invoke(t) }
            18 -> { listener.invoke(t) }
            19 -> { listener.invoke(t) }
            22 -> { listener.invoke(t) }
            else -> {
                listener.invoke(t)
            }
        }
    }

    override fun apply(t: T): R {
        return listener.invoke(t)
    }

    override fun a(t: T) {
        when(kind) {
            // Kind 7 selects the ClientCertRequest instance channel, and any other kind uses the
            // page-finished channel.
            7 -> { PigeonApiClientCertRequest.a(listener, "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance", t) }
            else -> { PigeonApiWebViewClient.n(listener, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageFinished", t) }
        }
    }

}
