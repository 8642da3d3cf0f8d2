/*
 * Yields true only when isGoogleEligible and the response's eligible flag are both true.
 */
package app.billing.trial

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse

internal object EligibilityCombiner : (Boolean, TrialEligibilityResponse) -> Boolean {

    override fun invoke(isGoogleEligible: Boolean, isEligible: TrialEligibilityResponse): Boolean {
        return isGoogleEligible && isEligible.eligible
    }
}
