/*
 * One click listener serves four actions, picked by kind, with target and payload cast to match.
 * Kind 0 retries an order, 1 dismisses through an order helper, 2 opens a URL in a browser, and
 * any other kind opens the authorization page.
 */
package app.catalog4

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.auth2.DeviceAuthController
import app.core.OrderHelper
import app.core.ValueHolder
import logging.Logger
import app.navigation.Router
import app.web.BrowserController
import com.evsanor.dravino.android.ui.NewOrderAction
import com.evsanor.dravino.android.ui.OrderFragment

class DialogClickListener(
    val kind: Int,
    val target: Any,
    val payload: Any
) : DialogInterface.OnClickListener {


    /**
     * Builds the kind 1 listener, placing the flag in target and the helper in payload.
     */
    constructor(helper: OrderHelper, flag: ValueHolder<Boolean>) : this(1, flag, helper)

    override fun onClick(di: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val flag = target as ValueHolder<Boolean>
                val fragment = payload as OrderFragment
                // The holder works as a once-only latch. The first click sets it and acts, and
                // later clicks sharing the same holder do nothing.
                if (!(flag.value as Boolean)) {
                    flag.value = true
                    di.dismiss()
                    fragment.dispatchEvent(NewOrderAction.OnRetry)
                }
            }

            1 -> {
                val helper = payload as OrderHelper
                val flag = target as ValueHolder<Boolean>
                // Same latch as kind 0. The helper is told about the dismissal with false.
                if (!(flag.value as Boolean)) {
                    flag.value = true
                    di.dismiss()
                    helper.notifyDismiss(false)
                }
            }

            2 -> {
                val url = payload as String
                val client = target as BrowserController.Client
                di.dismiss()
                // The dialog is dismissed first. Failures from startActivity, such as no activity
                // handling the VIEW intent, are logged instead of propagating.
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse(url)
                    client.controller.activity.startActivity(intent)
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }

            else -> {
                val controller = target as DeviceAuthController
                // The Bundle payload and the current router fragment go to openAuthorizationPage.
                // The dialog is dismissed only after that call returns.
                controller.httpClient.openAuthorizationPage(Router.RouterResolver.findCurrentRouterFragment(controller.activity), payload as Bundle, true)
                di.dismiss()
            }
        }
    }

}
