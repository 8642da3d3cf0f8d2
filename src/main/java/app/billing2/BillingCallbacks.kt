package app.billing2

import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import androidx.activity.result.ActivityResult
import app.billing.BillingManager
import com.android.billingclient.api.BillingClientStateListener as SearchTextWatcher
import app.result.ResultCallback
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.j2_2
import com.google.android.ump.ConsentInformation
import consent.ConsentManager

class BillingCallbacks(val target: Any) : SearchTextWatcher, ConsentInformation.OnConsentInfoUpdateSuccessListener, ResultCallback {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
                target as BillingManager
                // Relays whether the billing client is ready, then resets both running flags to false.
                target.`queryRelay`.onSuccess(target.`billingClient`.isReady)
                target.`isConsumeRunning`.onNext(false)
                target.`isAcknowledgementRunning`.onNext(false)
    }

    /**
     * Disconnects are ignored; nothing is reset here.
     */
    override fun onBillingServiceDisconnected() {}

    override fun onConsentInfoUpdateSuccess() {
                target as ConsentManager
                synchronized(target.lock) {
                    target.isInfoUpdatePending = false
                }
    }

    override fun onActivityResult(activityResult: Any?) {
        // Play Billing's lambda (ProxyBillingActivityV2's external-offer result: relays the response code to its
        // private ResultReceiver, logs a failure, finishes); nothing in the tree builds this class around that activity.
        throw UnsupportedOperationException("Play Billing runs this itself: ProxyBillingActivityV2 relays its external-offer result")
    }

}
