/*
 * Dispatches one incoming value to one of several unrelated actions, chosen by an integer type
 * fixed at construction, with someClass as the object acted on. accept and onChanged both forward
 * to invoke, so one instance behaves the same as a function, a consumer or a LiveData observer.
 * Each branch casts someClass and the value unchecked, so a wrong pairing of type and receiver
 * throws ClassCastException when called.
 */
package app.media

import android.view.View
import app.accounts.AccountNameLoader
import app.billing.SkuInfoKeys
import app.books.sync.BookSyncBundle
import app.books.sync.EmptyBookOnError
import app.bundles.toErrorWithResources
import app.cache.MemoryCaches
import issueaccess.IssueAccessStatus
import app.loading.LoadingViewModel
import app.prilelor.PaymentData
import app.prilelor.StoreViewModel
import app.publications2.PublicationDetailsFragment
import app.publications2.PublicationsListFragment
import app.collection.CallbackDispatcher as IssueAccessResultMapper
import app.settings.SettingsFragment
import com.evsanor.dravino.android.core.analytics.customprofiles.GeoConsumerAdapter
import com.evsanor.dravino.android.ui.IssueViewModel
import t80.a_2

/**
 * Since type is fixed per instance, it also fixes which concrete class someClass must be.
 */
class MultiActionLambda(val someClass: Any, val type: Int) : Function1<Any?, Any?>, functions.ValueConsumer<Any?>,
    androidx.lifecycle.Observer<Any?> {

    /** As an RxJava consumer (an error handler of a subscription): runs the same branch. */
    override fun accept(value: Any?) {
        invoke(value)
    }

    /** As a LiveData observer (PublicationsListFragment's search result): runs the same branch. */
    override fun onChanged(value: Any?) {
        invoke(value)
    }

    /**
     * Numbers outside 0–7 fall to the last branch, which treats someClass as a String and sets it
     * as the content description on the semantics receiver passed in.
     */
    override fun invoke(it: Any?): Any? {
        return when(type) {

            // Type 1: true shows the follow button and false makes it INVISIBLE, so it keeps its
            // layout space. A missing button is skipped.
            1 -> {
                val forumPromoEnabled = it as Boolean
                val shadow = (someClass as PublicationDetailsFragment).followButton
                shadow?.visibility = if (forumPromoEnabled)
                    View.VISIBLE
                else
                    View.INVISIBLE
                Unit
            }
            // Type 6 returns what e10.u_2 builds from the getBook result and a FunctionAdapter
            // over EmptyBookOnError, rather than Unit.
            6 -> {
                val bookId = it as String
                val replay = someClass as BookSyncBundle
                e10.u_2(
                    replay
                        .booksRepository
                        .getBook(bookId),
                    FunctionAdapter(EmptyBookOnError, 21)
                )
            }
            // Type 2 ignores the value: it refreshes the list, then redraws from the current
            // viewState.
            2 -> {
                val fragment = someClass as PublicationsListFragment
                fragment.refreshPublications(null, false)
                fragment.updateView(fragment.viewState)
                Unit
            }
            4 -> {
                // A null value throws here, before issueStatus runs.
                issueStatus(someClass, it!!)
            }
            7 -> {
                val paymentData = it as PaymentData
                val plan = paymentData.displayPlans.firstOrNull()

                // Nothing is written when there are no plans or the first plan is trial eligible.
                // The stored flag comes from a second isTrialEligible call that the condition just
                // saw return false.
                if (plan != null && !plan.isTrialEligible()) {
                    val shadow = (someClass as StoreViewModel).userSettings
                    shadow.mainPrefs.edit().putBoolean("is_trial_available", plan.isTrialEligible()).apply()
                }
                Unit
            }
            0 -> {
                (someClass as MediaTree).setLoadState(2, "/")
                Unit
            }
            // Type 3 converts the error with the view model's resourcesManager and publishes it
            // through state.
            3 -> {
                val error = it as Throwable
                val viewModel = someClass as LoadingViewModel
                viewModel.state.value = error.toErrorWithResources(viewModel.resourcesManager)
                Unit
            }
            5 -> {
                val enabled = it as Boolean
                // Evicts every entry of the in-memory caches before the setting is applied
                val caches = MemoryCaches.getInstance()
                // Each cache is trimmed while holding its own monitor. A failure only goes to
                // a_2.a, so the next cache and the setting still run.
                synchronized(caches.primaryCache) {
                    try {
                        caches.primaryCache.trimToSize(-1)
                    } catch (e: Throwable) {
                        a_2.a(e)
                    }
                }
                synchronized(caches.secondaryCache) {
                    try {
                        caches.secondaryCache.trimToSize(-1)
                    } catch (e: Throwable) {
                        a_2.a(e)
                    }
                }
                synchronized(caches.tertiaryCache) {
                    try {
                        caches.tertiaryCache.trimToSize(-1)
                    } catch (e: Throwable) {
                        a_2.a(e)
                    }
                }
                val fragment = someClass as SettingsFragment
                // The account name is reloaded only when a current service exists, and the cast
                // throws if the result is not a String.
                if (fragment.getCurrentService() != null) {
                    fragment.accountName = AccountNameLoader.load(fragment.getCurrentService()).get() as String
                }
                fragment.applySetting(enabled)
                Unit
            }
            else -> {
                (it as androidx.compose.ui.semantics.SemanticsPropertyReceiver).set(androidx.compose.ui.semantics.SemanticsProperties.ContentDescription, listOf(someClass as String))
                Unit
            }
        }
    }

    /**
     * With product names, queries their SKU details and chains two e10.r_2 steps, the second
     * mapping through the issue status. With none, the status goes straight to q00.r_2.h.
     */
    private fun issueStatus(viewModel: Any, issueStatus: Any): Any {
        issueStatus as IssueAccessStatus
        return if (issueStatus.productNames.isNotEmpty()) {
            val skuDetails = (viewModel as IssueViewModel)
                .billingService
                .querySkuDetails(issueStatus.productNames)
            val skuInfo = e10.r_2(skuDetails, GeoConsumerAdapter(11, SkuInfoKeys))
            e10.r_2(skuInfo, FunctionAdapter(IssueAccessResultMapper(issueStatus, 3), 10))
        } else {
            q00.r_2.h(issueStatus)
        }
    }
}
