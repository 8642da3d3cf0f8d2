/*
 * Bridges one Kotlin function to several Java-style callback interfaces, so one listener can serve
 * as a consumer, a mapping function, a Braze user callback, a Flutter message reply and a Prebid
 * completion listener. Only apply and reply look at type, and the other callbacks hand their value
 * straight to listener.
 */
package app.bundles

import com.braze.BrazeUser
import com.braze.events.IValueCallback
import com.braze.ui.inappmessage.jsinterface.InAppMessageUserJavascriptInterface
import com.evsanor.dravino.android.core.catalog.books.data.model.BookPagedResult
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.webviewflutter.PigeonApiWebView
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient
import k60.AdResultCode
import org.prebid.mobile.OnCompleteListener
import org.prebid.mobile.ResultCode
import io.reactivex.CompletableSource
import app.profile.UserProfile
import u00.i_2 as Consumer2
import u00.e_2 as ResultConsumer

/**
 * Adapts [listener] to several callback interfaces; [type] selects the behaviour where they differ.
 */
class CallbackHandler(private val type: Int, private val listener: (Any?) -> Any?) : ResultConsumer<Any?>,

    IValueCallback<BrazeUser>,
    Consumer2<Any?, Any?>,
    BasicMessageChannel.Reply<Any?>,
    OnCompleteListener {

   override fun accept(bookCardUi: Any?) {

       listener(bookCardUi)

    }

    /**
     * Every branch forwards t to listener, and type only chooses the cast on the result. A
     * listener returning the wrong type therefore fails here with ClassCastException; for example,
     * type 3 must return a CompletableSource. Unlisted types expect a UserProfile.
     */
    override fun apply(t: Any?): Any? {
        return when(type) {
            3 -> listener.invoke(t) as CompletableSource
            4 -> listener.invoke(t) as List<*>
            8 -> listener.invoke(t) as BookPagedResult
            17 -> listener.invoke(t) as CompletableSource
            18 -> listener.invoke(t) as Unit

            else -> listener.invoke(t) as UserProfile
        }
    }

    override fun onSuccess(value: BrazeUser) {
        listener.invoke(value) // Braze runOnUser: the block runs on the user
    }

    /**
     * Type 9 passes the reply with the WebView instance-creation channel name, and every other
     * type uses the WebViewClient urlLoading channel.
     */
    override fun reply(reply: Any?) {
         when(type) {
           9 -> PigeonApiWebView.b(listener, "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance", reply)
           else -> PigeonApiWebViewClient.l(listener, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.urlLoading", reply)
        }
    }


    /**
     * Picks the first AdResultCode holding this Prebid code, and listener receives null when none
     * matches.
     */
    override fun onComplete(code: ResultCode) {
        listener(AdResultCode.entries.firstOrNull { it.prebidResultCode == code })
    }

}
