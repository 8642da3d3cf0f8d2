/*
 * Wraps an untyped callback for the consumer, mapper and reply interfaces. Kind picks both the
 * channel helper used by dispatch and the cast applied by apply, while accept invokes the callback
 * and ignores its result.
 */
package app.homefeed

import callbacks.ResultConsumer
import callbacks.ResultMapper
import channels.MessageChannel
import io.flutter.plugins.webviewflutter.PigeonApiFileChooserParams
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import reactive.ResultSource

class PigeonCallbackB(@JvmField val kind: Int, @JvmField val callback: (Any?) -> Any?)
    : ResultConsumer<Any?>, ResultMapper, MessageChannel.Reply {

    override fun dispatch(obj: Any?) = when (kind) {
        // Kind 9 uses the file-chooser-params instance channel; any other kind uses the
        // request-error channel.
        9 -> PigeonApiFileChooserParams.a(callback,
            "dev.flutter.pigeon.webview_flutter_android.FileChooserParams.pigeon_newInstance", obj)
        else -> PigeonApiWebViewClient.r(callback,
            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat", obj)
    }

    override fun accept(p0: Any?) {
        callback.invoke(p0)
    }

    /**
     * Only kind 6 expects a List; kinds 14, 18 and any unlisted kind all expect ResultSource, so
     * they behave the same.
     */
    override fun apply(p0: Any?): Any? = when (kind) {
        6 -> callback.invoke(p0) as List<*>
        14 -> callback.invoke(p0) as ResultSource
        18 -> callback.invoke(p0) as ResultSource
        else -> callback.invoke(p0) as ResultSource
    }
}
