/*
 * Runs after a consent-info update succeeds. It posts the success callback to the host's handler
 * and then, unless privacy options are known not to be required, starts caching a consent form on
 * the current thread.
 */
package consent;

import com.google.android.ump.ConsentInformation;

public final class ConsentInfoUpdateTask implements Runnable {
    public final ConsentInformation.OnConsentInfoUpdateSuccessListener successListener;
    public final ConsentInfoHandler host;
    public final ConsentInfoParams info;

    public ConsentInfoUpdateTask(ConsentInfoHandler consentInfoHandler, ConsentInformation.OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener, ConsentInfoParams consentInfoParams) {
        this.host = consentInfoHandler;
        this.successListener = onConsentInfoUpdateSuccessListener;
        this.info = consentInfoParams;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConsentInformation.OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener = this.successListener;
        // getClass() acts as a null check: a null listener throws here, before anything is posted.
        onConsentInfoUpdateSuccessListener.getClass();
        this.host.handler.post(new ConsentUpdateSuccessTask(onConsentInfoUpdateSuccessListener, 0));
        // Any status other than NOT_REQUIRED passes this test, including UNKNOWN.
        if (this.info.privacyOptionsRequirementStatus != ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED) {
            this.host.formLoader.cacheForm();
        }
    }
}
