/*
 * Packs the eligibility flag and premium availability into a UserTrialEligibility, keeping
 * argument order.
 */
package app.billing.trial

internal object EligibilityPairMapper : (Boolean, Boolean) -> UserTrialEligibility {

    override fun invoke(isEligible: Boolean, isPremiumAvailable: Boolean): UserTrialEligibility {
        return UserTrialEligibility(isEligible, isPremiumAvailable)
    }
}
