/*
 * Defines the closed set of events the store view model sends to its screen, which handles each
 * case. Events that carry a callback let the screen report the outcome back. Events without data
 * are objects, so each is a single shared instance.
 */
package app.prilelor

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.evsanor.dravino.android.core.GetIssuesResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.dravino.android.core.purchase.BundleProduct
import com.evsanor.dravino.android.registration.Subscription

sealed class ViewEvent {
    /**
     * args is an Android Bundle, written out in full because Bundle in this file names the catalog
     * bundle type.
     */
    data class OpenScreen(val screen: AccountScreen, val args: android.os.Bundle, val requestCode: Int) :
        ViewEvent()

    /**
     * Every payload field is nullable, so callers fill in only the ones for the item being
     * confirmed; unless given, requestCode is 2000 and fromTrialBanner is false.
     */
    data class OpenPaymentConfirmation(
        val subscription: Subscription?,
        val bundle: Bundle?,
        val newspaperBundle: NewspaperBundleInfo?,
        val service: Service?,
        val getIssuesResponse: GetIssuesResponse?,
        val bundleProduct: BundleProduct? = null,
        val fromTrialBanner: Boolean = false,
        val requestCode: Int = 2000
    ) : ViewEvent()

    data class Finish(val code: Int) : ViewEvent()

    data class OpenAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : ViewEvent()

    data class DownloadAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : ViewEvent()

    data class ShowNetworkError(val callback: () -> Unit) : ViewEvent()

    /**
     * item is null when no store purchase is attached; bindStartOrder then refreshes only if the
     * issue is selected.
     */
    data class StartOrder(val getIssuesResponse: GetIssuesResponse, val item: Purchase?, val completion: (Boolean) -> Unit) : ViewEvent()

    data class SelectService(val allServices: List<Service>, val callback: (Service) -> Unit) : ViewEvent()

    data class GetThumbnailMetrics(val callback: (context: Activity, Int) -> Unit) : ViewEvent()

    object Refresh : ViewEvent()

    /** The first plan offers a free trial: the screen starts it. */
    object StartTrial : ViewEvent()

    /**
     * A purchase of [getIssuesResponse] came back from the store ([purchase] null when access came with the
     * account): the screen confirms it and reports through [callback].
     */
    data class PurchaseCallback(
        val getIssuesResponse: GetIssuesResponse,
        val purchase: Purchase?,
        val callback: (Boolean) -> Unit
    ) : ViewEvent()

    object Dismiss : ViewEvent()

    object Idle : ViewEvent()

    /**
     * These are the screens an OpenScreen event can ask for.
     */
    enum class AccountScreen {
        RegisterAccount,
        AuthorizeAccount,
        Confirmation
    }
}
