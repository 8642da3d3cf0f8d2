// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): the result of a consent-info update: whether privacy options must be offered.
package consent;

import com.google.android.ump.ConsentInformation;

public final class ConsentInfoParams {
    public final ConsentInformation.PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus;

    public ConsentInfoParams(ConsentInformation.PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus) {
        this.privacyOptionsRequirementStatus = privacyOptionsRequirementStatus;
    }
}
