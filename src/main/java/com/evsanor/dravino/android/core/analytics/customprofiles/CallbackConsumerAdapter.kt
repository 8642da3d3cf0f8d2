/*
 * Adapts one function to several callback interfaces, with kind choosing the behavior for each
 * call. a passes the function, a fixed Pigeon channel name and the argument to one of three Pigeon
 * API helpers. accept runs the function and ignores its result. apply runs it and casts the result
 * to a type picked by kind.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles

import issueaccess.IssueAccessStatus
import io.flutter.plugins.webviewflutter.PigeonApiCustomViewCallback
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificateDName
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import q00.v_2
import app.core.ValueHolder
import app.social.CollectionList

// Wraps a function for the callback interfaces; kind tells which call site created it.
class CallbackConsumerAdapter(
    val kind: Int,
    function: Function1<*, *>,
) : u00.e_2<Any?>, u00.i_2<Any, Any?>, vz.b_2.d_2<Any?> {
    /** The wrapped function, taking its argument as the caller typed it (any lambda is accepted). */
    @Suppress("UNCHECKED_CAST")
    val function: Function1<Any?, *> = function as Function1<Any?, *>

    /**
     * Kinds 5 and 6 each pick their own helper and channel, and every other kind goes to the
     * WebChromeClient onJsConfirm helper.
     */
    override fun a(p0: Any?) {
        when (kind) {
            5 -> PigeonApiCustomViewCallback.a(function,
                "dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance", p0)
            6 -> PigeonApiSslCertificateDName.a(function,
                "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.pigeon_newInstance", p0)
            else -> PigeonApiWebChromeClient.d(function,
                "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onJsConfirm", p0)
        }
    }

    /**
     * Every branch, else included, calls function with p0 in the same way, so kind does not change
     * what happens here.
     */
    override fun accept(p0: Any?) {
        when (kind) {
            0 -> function(p0)
            1 -> function(p0)
            3 -> function(p0)
            4 -> function(p0)
            9 -> function(p0)
            10 -> function(p0)
            12 -> function(p0)
            13 -> function(p0)
            15 -> function(p0)
            16 -> function(p0)
            18 -> function(p0)
            19 -> function(p0)
            22 -> function(p0)
            24 -> function(p0)
            25 -> function(p0)
            else -> function(p0)
        }
    }

    /**
     * A result of the wrong class throws ClassCastException. Null passes because each cast is
     * nullable. Only the raw class is checked, so kind 14 accepts any List whatever its elements,
     * while a String result would throw.
     */
    override fun apply(p0: Any): Any? {
        return when (kind) {
            2 -> function(p0) as IssueAccessStatus?
            8 -> function(p0) as CollectionList?
            11 -> function(p0) as v_2<*>?
            14 -> function(p0) as List<*>?
            17 -> function(p0) as List<*>?
            20 -> function(p0) as v_2<*>?
            21 -> function(p0) as Unit?
            else -> function(p0) as ValueHolder<*>?
        }
    }
}
