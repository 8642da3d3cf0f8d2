/*
 * Wraps one untyped function so a single instance can serve as a predicate, a mapping function, a
 * consumer or a reply callback. test, apply and accept pass their argument to the function. reply
 * hands the function, a pigeon channel name and the argument to a static helper on a pigeon API
 * class. The mode is fixed at construction and changes only the cast in apply and the helper and
 * channel in reply.
 */
package app.media

import app.bridge.MiscHelpers
import app.issue.IssueNavigator
import app.social.CollectionList
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import com.evsanor.dravino.android.core.Service
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient

/**
 * Shared adapter for several callbacks; [mode] selects which one this instance stands for.
 */
class WebViewCallbackAdapter(
    val mode: Int,
    val callback: (Any?) -> Any?
) :
    Predicate,
    ResultConsumer,
    Consumer2,
    ReplyCallback {
    /**
     * Every mode makes the same checked call and the same Boolean cast, so a null or non-Boolean
     * result throws whatever the mode is.
     */
    override fun test(p0: Any?): Boolean = when (mode) {
        0 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as Boolean
        2 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as Boolean
        11 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as Boolean
        else -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as Boolean
    }

    override fun apply(p0: Any?): Any? = when (mode) {
        // Each mode names the type the function must return, so mode 4 with a result that is not a
        // CollectionList throws. Any unlisted mode, such as 99, expects a
        // TrialEligibilityResponse.
        4 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as CollectionList
        5 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as WebMessage
        6 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as List<*>
        12 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as Service
        18 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as WebMessage
        21 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as IssueNavigator
        else -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as TrialEligibilityResponse
    }

    override fun accept(p0: Any?) {
        when (mode) {
            // All branches, listed or not, call the function with p0 and drop its return value.
            1 -> callback.invoke(p0)
            3 -> callback.invoke(p0)
            9 -> callback.invoke(p0)
            10 -> callback.invoke(p0)
            13 -> callback.invoke(p0)
            14 -> callback.invoke(p0)
            15 -> callback.invoke(p0)
            16 -> callback.invoke(p0)
            17 -> callback.invoke(p0)
            19 -> callback.invoke(p0)
            22 -> callback.invoke(p0)
            24 -> callback.invoke(p0)
            else -> callback.invoke(p0)
        }
    }

    override fun reply(p0: Any?) {
        when (mode) {
            // Mode 7 targets the onProgressChanged channel, and every other mode goes to the
            // onFormResubmission channel.
            7 -> PigeonApiWebChromeClient.a(callback, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onProgressChanged", p0)
            else -> PigeonApiWebViewClient.g(callback, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", p0)
        }
    }

}
