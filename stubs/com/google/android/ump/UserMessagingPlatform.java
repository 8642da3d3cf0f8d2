// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform), which the registry doesn't serve: the listeners through which a consent form reports that it loaded or failed to load.
package com.google.android.ump;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
