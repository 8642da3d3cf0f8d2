/*
 * Pairs the billing manager and eligibility loader built by TrialServiceFactory kind 0.
 */
package app.billing.trial

import app.api.TrialEligibilityLoader
import app.billing.BillingManager

class TrialEligibilityDeps(
    val billingServiceFacade: BillingManager,
    val trialEligibilityService: TrialEligibilityLoader
)
