package com.applovin.impl

import app.billing.BillingManager
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import timber.log.Timber

/**
 * Answer to an acknowledgement: the manager no longer waits for it, and the caller's callback runs
 * once the purchase is acknowledged.
 */
class y9_2(
    @JvmField val purchase: Purchase,
    @JvmField val manager: BillingManager,
    @JvmField val callback: () -> Unit
) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        manager.isAcknowledgementRunning.onNext(false)
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            callback()
        } else {
            Timber.tag("Payment")
            Timber.w("Acknowledging %s failed: %d %s", purchase.orderId, result.responseCode, result.debugMessage)
        }
    }
}
