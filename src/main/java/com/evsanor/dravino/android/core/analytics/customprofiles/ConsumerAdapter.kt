/*
 * Adapts one function to four callback interfaces. a forwards to the onShowFileChooser helper for
 * every kind, and accept runs the function and ignores its result. apply casts the result to a
 * type picked by kind, and test reads the result as a Boolean.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles

import com.evsanor.dravino.android.core.catalog.books.data.model.License
import com.evsanor.dravino.android.view.model.UserInfo
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import q00.v_2

// Wraps a function for the callback interfaces; kind tells which call site created it.
class ConsumerAdapter(val kind: Int, val function: Function1<Any?, *>) :
    u00.e_2<Any?>,
    u00.i_2<Any, Any?>,
    vz.b_2.d_2<Any?>,
    u00.j_2<Any> {
    override fun a(p0: Any?) {
        PigeonApiWebChromeClient.c(function, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onShowFileChooser", p0)
    }

    /**
     * The branches differ only in their kind value, and each one calls function with p0 in the
     * same way.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            0 -> function(p0)
            1 -> function(p0)
            2 -> function(p0)
            3 -> function(p0)
            5 -> function(p0)
            7 -> function(p0)
            8 -> function(p0)
            13 -> function(p0)
            16 -> function(p0)
            17 -> function(p0)
            18 -> function(p0)
            20 -> function(p0)
            21 -> function(p0)
            else -> function(p0)
        }
    }

    /**
     * Kinds 4, 14 and all unlisted kinds cast to v_2. Kind 15 checks for Unit, so a function
     * returning anything else there throws.
     */
    override fun apply(p0: Any): Any? {
        return when (kind) {
            4 -> function(p0) as v_2<*>?
            9 -> function(p0) as Boolean?
            10 -> function(p0) as License?
            11 -> function(p0) as UserInfo?
            14 -> function(p0) as v_2<*>?
            15 -> function(p0) as Unit?
            else -> function(p0) as v_2<*>?
        }
    }

    /**
     * Kind 12 behaves like every other kind, and a null or non-Boolean result throws.
     */
    override fun test(p0: Any): Boolean {
        return when (kind) {
            12 -> function(p0) as Boolean
            else -> function(p0) as Boolean
        }
    }
}
