// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform), which the registry doesn't serve: the consent-form type with its dismissal listener (a null error means the form was dismissed normally).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
