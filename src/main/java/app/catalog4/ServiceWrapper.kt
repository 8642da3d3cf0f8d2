/*
 * Dispatches by caseId to one of several handlers. Each handler casts target and event to the
 * types it expects and returns either Unit or a computed value: a parsed list, a boolean, a parsed
 * response, or the result of authorize. caseIds 0 to 8 each have their own branch, and every other
 * value falls to the authorization branch. A wrong type for either argument throws
 * ClassCastException.
 */
package app.catalog4

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.repository.datasource.ParseMyLibraryBookSingleItemType
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.ui.NewOrderViewModel
import app.DraviNoApp
import app.core.ErrorDialogs
import app.core.ErrorEvent
import app.core.Resource
import app.downloads.ServiceGsonHolder
import app.layout4.Article
import app.onboarding2.OemOnboardingFragment
import app.article.ArticleDetailsFragment
import app.bundles4.BundleStore
import app.prilelor.PaymentViewModel
import app.publications.hub.PublicationsHubViewModel
import app.social.Sentinel
import authorization.AuthorizationFragment
import events.LoadSectionsEvent
import events.ServiceChangedEvent
import events.ServicePair
import publications.PublicationsViewModel

class ServiceWrapper(
    private val target: Any?,
    private val caseId: Int,
) : (Any?) -> Any? {

    override fun invoke(event: Any?): Any? = when (caseId) {
        0 -> {
            target as NewOrderViewModel
            target.updatePurchaseInfo(null)
            kotlin.Unit
        }
        1 -> {
            event as ServiceChangedEvent
            target as BundleStore
            // The store is reset only when the event names its current service. Both subscriptions
            // are disposed and nulled, disposables are cleared, and all four state subjects are
            // set to Resource.Empty(false).
            if (target.service == event.service) {
                target.service = null
                target.bundlesSubscription?.let { v00.b_2.dispose(it) }
                target.bundlesSubscription = null
                target.productsSubscription?.let { v00.b_2.dispose(it) }
                target.productsSubscription = null
                target.disposables.clear()
                target.bundlesState.onNext(Resource.Empty(false))
                target.productsState.onNext(Resource.Empty(false))
                target.userBundlesState.onNext(Resource.Empty(false))
                target.bundlePairsState.onNext(Resource.Empty(false))
            }
            kotlin.Unit
        }
        2 -> {
            event as JsonElement
            target as ServiceGsonHolder
            // Gson deserializes using the type from ParseMyLibraryBookSingleItemType, and the
            // resulting list is returned as it is.
            val books: List<*> = target.gson.fromJson(
                event,
                ParseMyLibraryBookSingleItemType().type,
            )
            books
        }
        3 -> {
            event as Sentinel
            target as PublicationsHubViewModel
            target.buildHubItems()
            kotlin.Unit
        }
        4 -> {
            event as ServicePair
            target as PaymentViewModel
            // The result is true when no service is set yet or the names match. Example: a null
            // service gives true, and "A" against "B" gives false.
            target.issuesResponseValue.service == null ||
                event.first.name == target.issuesResponseValue.service?.name
        }
        5 -> {
            event as ErrorEvent
            // Events without a message show no dialog.
            if (event.message != null) {
                ErrorDialogs.showErrorDialog(
                    event,
                    (target as OemOnboardingFragment).activity,
                )
            }
            kotlin.Unit
        }
        6 -> {
            // The response is stored only when target is a non-null Service, but it is returned
            // either way.
            val response = Gson().fromJson(event as JsonElement, TrialEligibilityResponse::class.java)
            (target as Service?)?.trialEligibility = response
            response
        }
        7 -> {
            event as LoadSectionsEvent
            target as PublicationsViewModel
            target.loadSections()
            kotlin.Unit
        }
        8 -> {
            event as Article
            target as Main
            val res = target.resources
            val text = res.getString(ch.laregione.app.R.string.force_tts_language)
            // pageUrl?.isEmpty() != false is true both for null and for an empty pageUrl. In those
            // cases, and only when the resource string is non-empty, both URLs are overwritten
            // with that string.
            if (text.isNotEmpty() && event.pageUrl?.isEmpty() != false) {
                event.pageUrl = text
                event.thumbnailUrl = text
            }
            val fragment = target.dialogRouterFragment
            // The article is assigned before the fragment is added, so the details fragment always
            // receives it.
            fragment.addFragment(
                ArticleDetailsFragment().also { it.article = event },
            )
            kotlin.Unit
        }
        else -> {
            val json = (event as JsonElement).asJsonObject
            val repository = DraviNoApp.getExistingInstance().serviceRepository
            val container = target as AuthorizationFragment
            val activity = container.requireActivity()
            // A missing authKey makes asString fail with an exception before authorize is called.
            repository.getAuthorizer(activity).authorize(json.get("authKey").asString, container.authParams.serviceName)
        }
    }
}
