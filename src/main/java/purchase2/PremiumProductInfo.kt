package purchase2

/**
 * Premium product id and whether a trial is available for it.
 */
data class PremiumProductInfo(
    val premiumProductId: String? = null,
    val isTrialEligible: Boolean = false
)
