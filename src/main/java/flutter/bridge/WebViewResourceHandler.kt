/*
 * Bundles several callback roles into one class, with kind choosing the behaviour and target
 * holding the lambda. accept invokes target for every kind, and test reads target's result as a
 * Boolean. apply casts target's result to a type that depends on kind. a passes target, a Pigeon
 * channel name and the value to one of three Pigeon webview APIs. IssueDateLoader uses kind 0 to
 * hand each mapped resource to its issueDates.
 */
package flutter.bridge

import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import io.flutter.plugins.webviewflutter.PigeonApiGeolocationPermissionsCallback
import io.flutter.plugins.webviewflutter.PigeonApiWebResourceErrorCompat
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import q00.o_2
import q00.v_2
import u00.e_2
import u00.i_2
import u00.j_2

class WebViewResourceHandler(
    val kind: Int,
    val target: (Any?) -> Any?,
) : e_2<Any?>, i_2<Any?, Any?>, vz.b_2.d_2<Any?>, j_2<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            // Both branches invoke target the same way, so kind does not change what accept does.
            0, 1, 3, 4, 10, 11, 12, 13, 14, 15, 16, 17, 19, 20, 21, 22, 25 -> {
                target.invoke(value)
            }
            else -> {
                target.invoke(value)
            }
        }
    }

    override fun test(value: Any?): Boolean {
        // The lambda must return a Boolean, or the cast fails.
        return target.invoke(value) as Boolean
    }

    override fun apply(value: Any?): Any? {
        return when (kind) {
            // Kind 2 expects o_2, kind 5 a PublicationsSearchResult, and every other kind v_2. A
            // null result passes because each cast is nullable.
            2 -> target.invoke(value) as o_2<*>?
            5 -> target.invoke(value) as PublicationsSearchResult?
            else -> target.invoke(value) as v_2<*>?
        }
    }

    override fun a(value: Any?) {
        when (kind) {
            // Kind 7 picks the geolocation permissions callback channel and kind 8 the
            // WebResourceErrorCompat channel; any other kind goes to WebViewClient.onLoadResource.
            7 -> PigeonApiGeolocationPermissionsCallback.a(
                target,
                "dev.flutter.pigeon.webview_flutter_android.GeolocationPermissionsCallback.pigeon_newInstance",
                value
            )
            8 -> PigeonApiWebResourceErrorCompat.a(
                target,
                "dev.flutter.pigeon.webview_flutter_android.WebResourceErrorCompat.pigeon_newInstance",
                value
            )
            else -> PigeonApiWebViewClient.m(
                target,
                "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onLoadResource",
                value
            )
        }
    }
}
