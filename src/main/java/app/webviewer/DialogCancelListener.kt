/*
 * Handles a dialog cancel for one of two owners, picked by type. Type 0 serves a
 * BaseDialogFragment's progress dialog, where extra is an optional further cancel listener. Any
 * other type serves an expanded ad dialog, where extra must be a Context. The casts of owner and
 * extra follow from type, so a type that does not fit its owner throws ClassCastException on
 * cancel.
 */
package app.webviewer

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.layout.MultiHandler
import org.prebid.mobile.LogUtil
import org.prebid.mobile.rendering.interstitial.AdBaseDialog
import org.prebid.mobile.rendering.interstitial.AdExpandedDialog
import org.prebid.mobile.rendering.views.webview.PrebidWebViewBase
import org.prebid.mobile.rendering.views.webview.WebViewBase

class DialogCancelListener(
    val owner: View.OnCreateContextMenuListener,
    val extra: Any?,
    val type: Int
) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        when (type) {
            0 -> {
                (owner as BaseDialogFragment).hideProgressDialog()
                val listener = extra as DialogInterface.OnCancelListener?
                listener?.onCancel(dialog)
            }
            else -> {
                // Non-null cast, so a null extra throws here.
                val context = extra as Context
                val u = AdExpandedDialog.u
                val dialog: AdBaseDialog = owner as AdExpandedDialog
                val currentWebView: WebViewBase? = dialog.f
                // With no web view, cancelling does nothing more.
                if (currentWebView != null) {
                    try {
                        // An Android View can have only one parent, and addView on a view that
                        // still has one throws IllegalStateException.
                        val parentContainer = currentWebView.getParentContainer()
                        if (parentContainer != null) {
                            parentContainer.removeView(currentWebView)
                        }
                        val view = currentWebView.getPreloadedListener() as PrebidWebViewBase
                        view.addView(currentWebView)
                        view.visibility = View.VISIBLE
                        val host = context
                        // Orientation is restored only for an Activity context; otherwise the
                        // failure is only logged.
                        if (host is Activity) {
                            host.requestedOrientation = dialog.o
                        } else {
                            LogUtil.b(
                                "AdExpandedDialog",
                                "Context is not Activity, can not set orientation"
                            )
                        }
                        currentWebView.getMRAIDInterface().f("default")
                    } catch (e: Exception) {
                        // Failures in these steps are logged, not rethrown, so the cancel itself
                        // completes.
                        MultiHandler.logException(
                            e,
                            StringBuilder("Expanded ad closed but post-close events failed: "),
                            "AdExpandedDialog"
                        )
                    }
                }
            }
        }
    }
}
