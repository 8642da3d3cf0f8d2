/*
 * Adapts one untyped callback to several callback interfaces, with kind choosing what dispatch and
 * apply do. dispatch passes the callback, a fixed channel name and the message to a static helper.
 * accept just invokes the callback, and test casts its result to Boolean. apply casts the result
 * to the type its kind expects and throws ClassCastException on a mismatch.
 */
package app.homefeed

import callbacks.ResultConsumer
import callbacks.ResultFilter
import callbacks.ResultMapper
import channels.MessageChannel
import com.evsanor.dravino.android.core.catalog.MastheadInfo
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import io.flutter.plugins.webviewflutter.PigeonApiDownloadListener
import io.flutter.plugins.webviewflutter.PigeonApiWebStorage
import reactive.ResultSource

class PigeonCallbackA<T>(@JvmField val kind: Int, callback: (T) -> Any?)
    : ResultConsumer<Any?>, ResultFilter, ResultMapper, MessageChannel.Reply {

    /** The callback, taking whatever value its kind is handed (typed by the caller). */
    @Suppress("UNCHECKED_CAST")
    @JvmField val callback: (Any?) -> Any? = callback as (Any?) -> Any?

    override fun dispatch(obj: Any?) = when (kind) {
        // Kind 4 uses the download-start channel; every other kind falls to the web-storage
        // instance channel.
        4 -> PigeonApiDownloadListener.a(callback,
            "dev.flutter.pigeon.webview_flutter_android.DownloadListener.onDownloadStart", obj)
        else -> PigeonApiWebStorage.a(callback,
            "dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance", obj)
    }

    override fun accept(p0: Any?) {
        callback.invoke(p0)
    }

    override fun apply(p0: Any?): Any? = when (kind) {
        // Kinds 7, 10 and 16 expect ResultSource, and any kind not listed expects MastheadInfo.
        3 -> callback.invoke(p0) as PublicationsSearchResult
        7 -> callback.invoke(p0) as ResultSource
        10 -> callback.invoke(p0) as ResultSource
        16 -> callback.invoke(p0) as ResultSource
        else -> callback.invoke(p0) as MastheadInfo
    }

    override fun test(p0: Any?): Boolean = callback.invoke(p0) as Boolean
}
