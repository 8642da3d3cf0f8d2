/*
 * Adapts one function to four callback interfaces, with kind choosing the behavior for each call.
 * a passes the function, a fixed Pigeon channel name and the argument to a Pigeon API helper.
 * accept runs the function, apply casts its result by kind, and test reads the result as a
 * Boolean.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles

import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import io.flutter.plugins.webviewflutter.PigeonApiWebViewPoint
import q00.v_2

// Wraps a function for the callback interfaces; kind tells which call site created it.
class ChannelConsumerAdapter(val kind: Int, val function: Function1<Any?, *>) :
    u00.e_2<Any?>,
    u00.j_2<Any>,
    vz.b_2.d_2<Any?>,
    u00.i_2<Any, Any?> {
    /**
     * Only kind 6 uses the onShowCustomView channel, and any other kind goes to the WebViewPoint
     * helper.
     */
    override fun a(p0: Any?) {
        when (kind) {
            6 -> PigeonApiWebChromeClient.b(function,
                "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onShowCustomView", p0)
            else -> PigeonApiWebViewPoint.a(function,
                "dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance", p0)
        }
    }

    /**
     * Every branch runs function the same way and discards the result.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            0 -> function(p0)
            1 -> function(p0)
            3 -> function(p0)
            4 -> function(p0)
            5 -> function(p0)
            10 -> function(p0)
            12 -> function(p0)
            13 -> function(p0)
            14 -> function(p0)
            15 -> function(p0)
            16 -> function(p0)
            18 -> function(p0)
            19 -> function(p0)
            22 -> function(p0)
            23 -> function(p0)
            else -> function(p0)
        }
    }

    override fun apply(p0: Any): Any? {
        return when (kind) {
            8 -> function(p0) as v_2<*>?
            9 -> function(p0) as v_2<*>?
            11 -> function(p0) as Boolean?
            17 -> function(p0) as Boolean?
            20 -> function(p0) as String?
            else -> function(p0) as q00.o_2<*>?
        }
    }

    /**
     * Unlike apply, this ignores kind and uses a non-null cast, so a null or non-Boolean result
     * throws instead of counting as false.
     */
    override fun test(p0: Any): Boolean {
        return function(p0) as Boolean
    }
}
