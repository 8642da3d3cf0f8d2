/*
 * Adapts a typed function to three callback interfaces by erasing its parameter type, then
 * dispatches on kind. a passes the function to a Pigeon API helper along with a fixed channel
 * name, accept runs the function, and apply casts its result to a type chosen by kind.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles

import com.evsanor.dravino.android.core.catalog.books.data.model.BookAccessStatus
import issueaccess.IssueAccessStatus
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import io.flutter.plugins.webviewflutter.PigeonApiX509Certificate
import q00.v_2

// Wraps a function for the callback interfaces; kind tells which call site created it.
class ConsoleConsumerAdapter(
    val kind: Int,
    typedFunction: Function1<*, *>,
) : u00.e_2<Any?>, u00.i_2<Any, Any?>, vz.b_2.d_2<Any?> {
    /**
     * The cast is unchecked, so nothing is verified at construction. If the lambda's parameter
     * type differs from what later calls pass, it fails with ClassCastException only when it is
     * invoked.
     */
    @Suppress("UNCHECKED_CAST")
    val function = typedFunction as Function1<Any?, *>

    /**
     * Kind 7 targets onConsoleMessage, and every other kind uses the X509Certificate helper.
     */
    override fun a(p0: Any?) {
        when (kind) {
            7 -> PigeonApiWebChromeClient.k(function,
                "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onConsoleMessage", p0)
            else -> PigeonApiX509Certificate.a(function,
                "dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance", p0)
        }
    }

    override fun accept(p0: Any?) {
        when (kind) {
            0 -> function(p0)
            1 -> function(p0)
            2 -> function(p0)
            3 -> function(p0)
            6 -> function(p0)
            9 -> function(p0)
            11 -> function(p0)
            13 -> function(p0)
            16 -> function(p0)
            17 -> function(p0)
            18 -> function(p0)
            21 -> function(p0)
            else -> function(p0)
        }
    }

    /**
     * Kind 14 and all unlisted kinds expect a CompletableSource. A null result passes every branch
     * because the casts are nullable.
     */
    override fun apply(p0: Any): Any? {
        return when (kind) {
            4 -> function(p0) as IssueAccessStatus?
            5 -> function(p0) as Pair<*, *>?
            10 -> function(p0) as v_2<*>?
            12 -> function(p0) as BookAccessStatus?
            14 -> function(p0) as io.reactivex.CompletableSource?
            15 -> function(p0) as v_2<*>?
            19 -> function(p0) as List<*>?
            else -> function(p0) as io.reactivex.CompletableSource?
        }
    }
}
