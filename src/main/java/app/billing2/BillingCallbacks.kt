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
        val activityResult: ActivityResult = activityResult as ActivityResult

        target as ProxyBillingActivityV2
        val intent: Intent? = activityResult.data
        // The response code comes from the result intent. With no intent, the receiver gets null
        // extras.
        val extractResponseCode: Int = j2_2.d("ProxyBillingActivityV2", intent).responseCode
        val resultReceiver: ResultReceiver? = target.e
        if (resultReceiver != null) {
            val extras: Bundle? = intent?.extras
            resultReceiver.send(extractResponseCode, extras)
        }
        val resultCode: Int = activityResult.resultCode
        // -1 is RESULT_OK and 0 is the billing OK code. Anything else is logged.
        if (resultCode != -1 || extractResponseCode != 0) {
            j2_2.g("ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " +
                    resultCode + " and billing's responseCode: " + extractResponseCode)
        }
        // Finishes on every path, after any receiver has been notified.
        target.finish()
    }

}
