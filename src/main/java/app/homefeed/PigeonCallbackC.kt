/*
 * Wraps an untyped callback for the consumer, mapper and reply interfaces, with kind choosing
 * behaviour. dispatch sends the callback, one of four fixed webview channel names and the message
 * to a static helper. accept invokes the callback and discards its result. apply invokes it and
 * casts the result to the type its kind expects, throwing ClassCastException on a mismatch. The
 * type parameter T serves only the caller, because the callback is stored unchecked as taking
 * Any?.
 */
package app.homefeed

import android.net.Uri
import callbacks.ResultConsumer
import callbacks.ResultMapper
import channels.MessageChannel
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager
import io.flutter.plugins.webviewflutter.PigeonApiSslError
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import openbook.BookOpener
import reactive.ResultSource
import app.social.CollectionList

class PigeonCallbackC<T>(@JvmField val kind: Int, callback: (T) -> Any?)
    : ResultConsumer<Any?>, ResultMapper, MessageChannel.Reply {

    /** The callback, taking whatever value its kind is handed (typed by the caller). */
    @Suppress("UNCHECKED_CAST")
    @JvmField val callback: (Any?) -> Any? = callback as (Any?) -> Any?

    override fun dispatch(obj: Any?) = when (kind) {
        // Kinds 9, 10 and 11 pick the asset-manager, SSL-error and scroll-changed channels; any
        // other kind uses the scale-changed channel.
        9 -> PigeonApiFlutterAssetManager.a(callback,
            "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.pigeon_newInstance", obj)
        10 -> PigeonApiSslError.a(callback,
            "dev.flutter.pigeon.webview_flutter_android.SslError.pigeon_newInstance", obj)
        11 -> PigeonApiWebView.a(callback,
            "dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged", obj)
        else -> PigeonApiWebViewClient.p(callback,
            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged", obj)
    }

    override fun accept(p0: Any?) {
        callback.invoke(p0)
    }

    /**
     * Kind 22, which EventLambda uses for its book lookup, must return ResultSource; an unlisted
     * kind such as 1 expects CollectionList.
     */
    override fun apply(p0: Any?): Any? = when (kind) {
        2 -> callback.invoke(p0) as List<*>
        6 -> callback.invoke(p0) as PublicationsSearchResult
        7 -> callback.invoke(p0) as ResultSource
        8 -> callback.invoke(p0) as BookPagedResult
        13 -> callback.invoke(p0) as List<*>
        14 -> callback.invoke(p0) as List<*>
        20 -> callback.invoke(p0) as BookOpener.LicenseWithMessage
        21 -> callback.invoke(p0) as ResultSource
        22 -> callback.invoke(p0) as ResultSource
        27 -> callback.invoke(p0) as Uri
        else -> callback.invoke(p0) as CollectionList
    }
}
