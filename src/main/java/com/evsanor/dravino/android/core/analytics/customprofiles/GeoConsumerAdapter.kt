/*
 * Adapts a typed function to three callback interfaces after erasing its parameter type. a
 * forwards to the onGeolocationPermissionsShowPrompt helper for every kind, accept runs the
 * function, and apply casts its result according to kind.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles

import issueaccess.IssueAccessStatus
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import q00.v_2
import java.io.InputStream

// Wraps a function for the callback interfaces; kind tells which call site created it.
class GeoConsumerAdapter(val kind: Int, typedFunction: Function1<*, *>) :
    u00.e_2<Any?>,
    u00.i_2<Any, Any?>,
    vz.b_2.d_2<Any?> {
    /**
     * This is an unchecked cast, so a mismatched argument type shows up as ClassCastException only
     * when function runs.
     */
    @Suppress("UNCHECKED_CAST")
    val function = typedFunction as Function1<Any?, *>

    override fun a(p0: Any?) {
        PigeonApiWebChromeClient.f(function,
            "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onGeolocationPermissionsShowPrompt", p0)
    }

    /**
     * Each kind makes the same call.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            0 -> function(p0)
            2 -> function(p0)
            4 -> function(p0)
            6 -> function(p0)
            8 -> function(p0)
            9 -> function(p0)
            12 -> function(p0)
            13 -> function(p0)
            14 -> function(p0)
            15 -> function(p0)
            16 -> function(p0)
            17 -> function(p0)
            20 -> function(p0)
            21 -> function(p0)
            22 -> function(p0)
            else -> function(p0)
        }
    }

    /**
     * Kind 1 expects an InputStream, which is returned without being read or closed. Unlisted
     * kinds expect v_2, and null passes every branch.
     */
    override fun apply(p0: Any): Any? {
        return when (kind) {
            1 -> function(p0) as InputStream?
            3 -> function(p0) as IssueAccessStatus?
            5 -> function(p0) as List<*>?
            10 -> function(p0) as List<*>?
            11 -> function(p0) as List<*>?
            18 -> function(p0) as List<*>?
            else -> function(p0) as v_2<*>?
        }
    }
}
