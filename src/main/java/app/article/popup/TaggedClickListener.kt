/*
 * Dispatches a view click by kind, casting target and data to the types that kind expects. Kind 0
 * opens a related link's URL through an article view's link handler, and kind 1 asks in a dialog
 * whether to send feedback. Kind 2 reports a chosen bundle to a payment controller's listener. Any
 * other value opens authorization from an account details screen.
 */
package app.article.popup

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.account.MoreFragment
import app.account3.AccountDetailsFragment
import app.account3.AccountState
import app.images.PaymentOptionsController as BundleController
import app.core.ActionClickListener
import app.layout4.RelatedLink
import dialog.DialogCancelAction
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView

class TaggedClickListener(val kind: Int, val target: Any?, val data: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                ArticleDetailsView.PLACEHOLDER_DRAWABLE
                val articleView = target as ArticleDetailsView
                val url = (data as RelatedLink).href
                val context = articleView.context
                articleView.linkHandler.openUrl(context, url)
            }
            1 -> {
                val view = target as View
                val parent = data as MoreFragment
                val context = view.context
                val builder = AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert)
                builder.setTitle(R.string.more_send_us_feedback)
                builder.setMessage(R.string.more_send_us_feedback_logs)
                // Yes runs an action of kind 2 with the context and the fragment's disposables, No
                // runs a cancel action, and the shown dialog is not kept.
                builder.setPositiveButton(R.string.btn_yes, ActionClickListener(2, context, parent.disposables))
                    .setNegativeButton(R.string.btn_no, DialogCancelAction(context, 0)).show()
            }
            2 -> {
                val target = target as BundleController
                val payload = data as Bundle
                val listener = target.listener
                // A null listener makes this click do nothing.
                listener?.onBundleSelected(payload)
            }
            else -> {
                val target = target as AccountDetailsFragment
                val accountState = data as AccountState
                // Once the account screen is finishing, the click is ignored.
                if (!target.isFinishing) {
                    val bundle = android.os.Bundle()
                    val service = accountState.service
                    // SERVER_URL is added only for an offline service; a null service leaves it
                    // out, while toLocalStore is always set to true.
                    if (service?.offline == true) {
                        bundle.putString("SERVER_URL", service.serviceUrl)
                    }
                    bundle.putBoolean("toLocalStore", true)
                    target.pageController.openAuthorizationFragment(target.dialogRouter, bundle, -1)
                }
            }
        }
    }
}
