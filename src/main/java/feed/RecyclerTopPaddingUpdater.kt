/*
 * Two-argument step with two uses, picked by paddingKind: kind 0 sets the top padding of a view's
 * recycler view in dp, and any other kind builds a PremiumProductInfo from a subscription state
 * and a trial eligibility response. It serves both as a Kotlin function and, through apply, as an
 * Rx BiFunction.
 */
package feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.billing.SkuInfoNonEmptyPredicate
import purchase2.PremiumProductInfo
import app.core.SubscriptionState
import app.feed.FeedViewHolderFactory.Companion.dpToPx
import app.prilelor.StoreViewModel
import ch.laregione.app.R
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse

class RecyclerTopPaddingUpdater (
        private val source: Any,
        private val paddingKind: Int
) : Function2<Any?, Any?, Any?>, io.reactivex.functions.BiFunction<Any, Any, Any> {

    /** As an Rx zip combiner (PaymentViewModel's subscription state and trial eligibility) it runs the same step. */
    override fun apply(param1: Any, param2: Any): Any = invoke(param1, param2) as Any

    override fun invoke(param1: Any?, param2: Any?): Any? {
        return when (paddingKind) {
            0 -> {
                val owner = source as View
                (param1 as Number).toInt()
                param2 as Number
                // Only the second argument sets the padding: for 8 the top becomes dpToPx(8),
                // while the other sides keep their current values.
                val topPadding = param2.toInt()
                val recyclerView = owner.findViewById<RecyclerView>(R.id.recycler_view)
                recyclerView.setPadding(
                    recyclerView.paddingStart, dpToPx(topPadding),
                    recyclerView.paddingEnd, recyclerView.paddingBottom
                )
                Unit
            }
            else -> {
                val owner = source as StoreViewModel
                val userSubscription = param1 as SubscriptionState
                val trial = param2 as TrialEligibilityResponse
                // The user token is kept only when it is non-null and the billing query, mapped
                // through SkuInfoNonEmptyPredicate, yields true; blockingGet waits on the calling
                // thread, and a null result counts as false.
                PremiumProductInfo(
                    if (userSubscription.userToken != null && owner.billingService.querySkuDetails(listOf(userSubscription.userToken))
                            .map(SkuInfoNonEmptyPredicate)
                            .blockingGet() ?: false
                    ) userSubscription.userToken
                    else null, trial.eligible
                )
            }
        }
    }
}
