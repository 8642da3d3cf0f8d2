/*
 * Wraps one function so it can be passed as several callback interfaces: a consumer, a reply
 * handler, an RxJava mapping function and an RxJava filter. Each method hands its value to that
 * one function. Only apply reads kind, and only to choose the type its result is cast to.
 */
package app.bundles3

import app.bridge.MiscHelpers
import app.channels.MessageChannel
import app.functions.Consumer2
import app.functions.ResultConsumer
import app.model.ResultModel
import android.webkit.WebMessage
import android.webkit.WebResourceRequest as WebRequest
import com.evsanor.dravino.android.core.GetIssuesResponse
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient

/**
 * Callback adapter for the kinds of result callback we expose. [kind] selects the behaviour.
 */
class CallbackAdapter(
    val kind: Int,
    callback: Function1<*, *>,
) : Consumer2, ResultConsumer, MessageChannel.ReplyHandler, io.reactivex.functions.Function<Any?, Any?>,
    io.reactivex.functions.Predicate<Any?> {

    /** The callback as given; callers pass typed functions (of a Throwable, a String ...). */
    @Suppress("UNCHECKED_CAST")
    val function: Function1<Any?, Any?> = callback as Function1<Any?, Any?>

    /**
     * Every kind reaches the else branch, so the value goes straight to function and the result is
     * dropped.
     */
    override fun accept(value: Any?) {
        when (kind) {
            else -> function.invoke(value)
        }
    }

    /**
     * As a filter (kind 21, the library's deletion chain): the value goes to function, and it
     * passes unless function answers false.
     */
    override fun test(value: Any): Boolean = function.invoke(value) != false

    override fun onReply(value: Any?) {
        // Passes function, the channel name and the value to PigeonApiWebChromeClient.i. Kind is
        // not read here.
        PigeonApiWebChromeClient.i(
            function,
            "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onGeolocationPermissionsHidePrompt",
            value,
        )
    }

    /**
     * Calls function through MiscHelpers.invokeChecked, giving value for both named arguments,
     * then casts the result by kind. A non-null result of another type makes the cast throw
     * ClassCastException.
     */
    override fun apply(value: Any): Any? {
        when (kind) {
            // Kinds 3, 11 and 23 all expect WebMessage. Kinds 17 and 20 and any unlisted kind
            // expect List. For example, kind 7 falls to else and must yield a List or null.
            5,
            -> return MiscHelpers.invokeChecked(function, "\$tmp0", value, "p0", value) as String?
            2,
            -> return MiscHelpers.invokeChecked(function, "\$tmp0", value, "p0", value) as GetIssuesResponse?
            20 -> return MiscHelpers.invokeChecked(function, "\$tmp0", value, "p0", value) as List<*>?
            4 -> return MiscHelpers.invokeChecked(function, "\$tmp0", value, "p0", value) as WebRequest?
            3 -> return MiscHelpers.invokeChecked(function, "\$tmp0", value, "p0", value) as WebMessage?
            23,
            -> return MiscHelpers.invokeChecked(function, "\$tmp0", value, "p0", value) as WebMessage?
            11 -> return MiscHelpers.invokeChecked(function, "\$tmp0", value, "p0", value) as WebMessage?
            17,
            -> return MiscHelpers.invokeChecked(function, "\$tmp0", value, "p0", value) as List<*>?
            15,
            -> return MiscHelpers.invokeChecked(function, "\$tmp0", value, "p0", value) as ResultModel?
            else -> return MiscHelpers.invokeChecked(function, "\$tmp0", value, "p0", value) as List<*>?
        }
    }
}
