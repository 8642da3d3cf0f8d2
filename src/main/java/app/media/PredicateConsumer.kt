/*
 * Adapts one function to consumer, function, predicate and callback interfaces. accept, apply and
 * test all invoke listener with the argument, whatever kind is. a forwards listener, a Pigeon
 * channel name and the argument to a static helper chosen by kind.
 */
package app.media

import io.flutter.plugins.webviewflutter.PigeonApiCertificate
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient

class PredicateConsumer<T>(
    private val kind : Int,
    private val listener: Function1<T, Any?>,
) : u00.i_2<T, Any?>, u00.e_2<T>, u00.j_2<T>, vz.b_2.d_2<T> {

    override fun accept(t: T) {
        when(kind) {
            1 -> { listener.invoke(t) }
            2 -> { listener.invoke(t) }
            4 -> { listener.invoke(t) }
            7 -> { listener.invoke(t) }
            8 -> { listener.invoke(t) }
            11 -> { listener.invoke(t) }
            12 -> { listener.invoke(t) }
            13 -> { listener.invoke(t) }
            14 -> { listener.invoke(t) }
            15 -> { listener.invoke(t) }
            16 -> { listener.invoke(t) }
            else -> { listener.invoke(t) }
        }
    }

    override fun apply(t: T): Any? {
        return when(kind) {
            0 -> { listener.invoke(t) }
            9 -> { listener.invoke(t) }
            else -> { listener.invoke(t) }
        }
    }

    override fun test(t: T): Boolean {
        // The result is cast to Boolean, so test throws when listener returns null or any
        // non-Boolean value.
        return listener.invoke(t) as Boolean
    }

    override fun a(t: T) {
        when(kind) {
            // Kind 5 uses the Certificate instance channel, and every other kind uses the
            // page-commit-visible channel.
            5 -> { PigeonApiCertificate.a(listener, "dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance", t) }
            else -> { PigeonApiWebViewClient.c(listener, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageCommitVisible", t) }
        }
    }


}
