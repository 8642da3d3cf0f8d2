package adapters

import app.api.SubscriptionStatus
import io.reactivex.functions.Function4
import util.TrialEligibilityResult

/**
 * Combines the four answers of a zip into one value; [kind] picks how.
 * Kind 9 (the trial offer check of ResultCallbackAdapter kind 4): the profile extras (a SparseArray),
 * the eligibility response, the offered subscriptions with the promo code applied and the account's
 * subscription provider become one [TrialEligibilityResult]; the access is unlimited when the
 * provider says so.
 */
class FunctionAdapter(@JvmField val kind: Int) : Function4<Any, Any, Any, Any, Any> {

    override fun apply(extras: Any, response: Any, subscriptions: Any, status: Any): Any {
        val unlimited = (status as SubscriptionStatus.ExternalProvider).isUnlimited()
        return TrialEligibilityResult(subscriptions, response, extras, unlimited)
    }
}
