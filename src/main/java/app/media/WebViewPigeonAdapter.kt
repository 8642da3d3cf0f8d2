/*
 * Exposes one untyped function through four callback interfaces so it can be passed wherever a
 * predicate, mapper, consumer or reply callback is expected. test and apply route the argument
 * through MiscHelpers.invokeChecked and cast the result, and accept invokes the function directly.
 * reply forwards the function to a static pigeon API helper along with a channel name. The mode
 * picks the expected result type in apply and the helper and channel in reply.
 */
package app.media

import app.bridge.MiscHelpers
import io.flutter.plugins.webviewflutter.PigeonApiConsoleMessage
import io.flutter.plugins.webviewflutter.PigeonApiPrivateKey
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient
import io.flutter.plugins.webviewflutter.PigeonApiWebViewClient

/**
 * Shared adapter for several callbacks; [mode] selects which one this instance stands for.
 */
class WebViewPigeonAdapter(
    val mode: Int,
    val callback: (Any?) -> Any?
) :
    Consumer2,
    ResultConsumer,
    ReplyCallback,
    Predicate {
    /**
     * test ignores mode entirely, and a non-Boolean result fails the cast.
     */
    override fun test(p0: Any?): Boolean = MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as Boolean

    override fun apply(p0: Any?): Any? = when (mode) {
        // Mode 0 expects Unit, so the function must return Unit itself. Modes 13, 17 and 23, along
        // with every unlisted mode, expect a WebMessage.
        0 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as Unit
        13 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as WebMessage
        17 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as WebMessage
        19 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as WebRequest
        22 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as LicenseWithMessage
        23 -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as WebMessage
        else -> MiscHelpers.invokeChecked(callback, "\$tmp0", p0, "p0", p0) as WebMessage
    }

    override fun accept(p0: Any?) {
        // The listed modes and the fallback behave identically: the function runs with p0 and its
        // result is discarded.
        when (mode) {
            1 -> callback.invoke(p0)
            2 -> callback.invoke(p0)
            3 -> callback.invoke(p0)
            4 -> callback.invoke(p0)
            5 -> callback.invoke(p0)
            6 -> callback.invoke(p0)
            7 -> callback.invoke(p0)
            12 -> callback.invoke(p0)
            14 -> callback.invoke(p0)
            15 -> callback.invoke(p0)
            18 -> callback.invoke(p0)
            20 -> callback.invoke(p0)
            21 -> callback.invoke(p0)
            25 -> callback.invoke(p0)
            26 -> callback.invoke(p0)
            27 -> callback.invoke(p0)
            28 -> callback.invoke(p0)
            else -> callback.invoke(p0)
        }
    }

    override fun reply(p0: Any?) {
        when (mode) {
            // Modes 8, 9 and 10 each select their own API class and channel. Any other mode, such
            // as 11, falls to the WebViewClient pigeon_newInstance channel.
            8 -> PigeonApiConsoleMessage.a(callback, "dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance", p0)
            9 -> PigeonApiPrivateKey.a(callback, "dev.flutter.pigeon.webview_flutter_android.PrivateKey.pigeon_newInstance", p0)
            10 -> PigeonApiWebChromeClient.g(callback, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onJsPrompt", p0)
            else -> PigeonApiWebViewClient.i(callback, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance", p0)
        }
    }

}
