/*
 * Wraps one (Any?) -> Any? function so it can act as a ResultConsumer, a Condition, a
 * MessageChannel.Dispatcher or a Transformer. kind picks the branch inside whichever interface
 * method is called. No method checks kind against its interface. accept and test give every kind
 * the same behavior. apply casts the callback's result to a type chosen by kind. dispatch passes
 * the callback itself, together with a channel name, to one of two Pigeon reply handlers.
 */
package app.ui

import callbacks.Condition
import callbacks.ResultConsumer
import callbacks.Transformer
import channel.MessageChannel
import io.flutter.plugins.webviewflutter.PigeonApiPermissionRequest
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import openbook.BookOpener
import purchase2.PremiumProductInfo
import android.webkit.WebMessage as MessageEvent
import android.webkit.WebMessage

// Adapts one function to several callback interfaces; [kind] selects the branch taken.
class CallbackAdapter(
    val kind: Int,
    val callback: (Any?) -> Any?,
) : ResultConsumer<Any?>, Condition<Any?>, MessageChannel.Dispatcher<Any?>, Transformer<Any?, Any?> {

    /**
     * Every kind, listed or not, calls callback with value and discards its result. CalendarPopup
     * builds its result handler with kind 0.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> callback.invoke(value)
            3 -> callback.invoke(value)
            4 -> callback.invoke(value)
            7 -> callback.invoke(value)
            8 -> callback.invoke(value)
            10 -> callback.invoke(value)
            12 -> callback.invoke(value)
            13 -> callback.invoke(value)
            18 -> callback.invoke(value)
            20 -> callback.invoke(value)
            21 -> callback.invoke(value)
            else -> callback.invoke(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        // The cast target depends on kind. For example, kind 19 casts to PremiumProductInfo, kind
        // 11 to List, and an unlisted kind such as 2 falls to WebMessage. A mismatched or null
        // result fails the cast, because every target is non-null.
        return when (kind) {
            9 -> callback.invoke(input) as WebMessage
            14 -> callback.invoke(input) as MessageEvent
            15 -> callback.invoke(input) as WebMessage
            16 -> callback.invoke(input) as BookOpener.LicenseWithMessage
            17 -> callback.invoke(input) as WebMessage
            19 -> callback.invoke(input) as PremiumProductInfo
            22 -> callback.invoke(input) as Pair<*, *>
            23 -> callback.invoke(input) as MessageEvent
            11 -> callback.invoke(input) as List<*>
            else -> callback.invoke(input) as WebMessage
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(value: Any?): Boolean {
        return when (kind) {
            // Both branches require the callback to return a non-null Boolean; kind 1 behaves
            // exactly like every other kind here.
            1 -> callback.invoke(value) as Boolean
            else -> callback.invoke(value) as Boolean
        }
    }

    override fun dispatch(state: Any?) {
        when (kind) {
            // Only kind 5 goes to the permission-request new-instance reply. Every other kind goes
            // to the WebViewClient onReceivedError reply.
            5 -> PigeonApiPermissionRequest.handleNewInstanceReply(callback, "dev.flutter.pigeon.webview_flutter_android.PermissionRequest.pigeon_newInstance", state)
            else -> PigeonApiWebViewClient.handleReceivedErrorReply(callback, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedError", state)
        }
    }
}
