// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): a consent form that can be loaded. No consent form exists in this build, so loading reports a failure.
package consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class LoadableConsentForm implements ConsentForm {
    /** Set when the form is loaded to be kept for later. */
    public boolean cached;

    public void load(UserMessagingPlatform.OnConsentFormLoadSuccessListener successListener, UserMessagingPlatform.OnConsentFormLoadFailureListener failureListener) {
        failureListener.onConsentFormLoadFailure(new FormError(1, "No consent form is available in this build."));
    }
}
