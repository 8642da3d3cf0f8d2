package web

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evsanor.dravino.android.core.Service

/**
 * Shows a subscription's purchase page in a dialog, for the account of [service]; [title], when
 * given, heads the dialog.
 */
class PurchaseDialog(activity: Activity, title: String?, val service: Service) : Dialog(activity) {
    /** Told when the dialog closes, i.e. the purchase page was left. */
    var listener: DialogInterface.OnDismissListener? = null

    private val webView = WebView(activity)

    init {
        title?.let { setTitle(it) }
        // Store pages need scripts; links stay inside the dialog.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        setOnDismissListener { dialog -> listener?.onDismiss(dialog) }
    }

    /** Opens the purchase page and shows the dialog. */
    fun load(url: String) {
        webView.loadUrl(url)
        show()
    }
}
