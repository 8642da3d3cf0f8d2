package com.applovin.impl

import app.billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import timber.log.Timber

/**
 * Answer to a consume call: the manager no longer waits for it, and the caller's callback runs
 * once the purchase is consumed.
 */
class z9_2(
    @JvmField val purchase: Purchase,
    @JvmField val manager: BillingManager,
    @JvmField val callback: () -> Unit
) : ConsumeResponseListener {
    override fun onConsumeResponse(result: BillingResult, purchaseToken: String) {
        manager.isConsumeRunning.onNext(false)
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            callback()
        } else {
            Timber.tag("Payment")
            Timber.w("Consuming %s failed: %d %s", purchase.orderId, result.responseCode, result.debugMessage)
        }
    }
}
