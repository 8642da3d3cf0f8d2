/*
 * Signs in against the stub in setUp and makes that service current. It then loads one issue's
 * payment options through a PaymentViewModel created by the app component's view-model factory.
 * paymentOptions initialises the model with the issue and the single-issue step, then idles until
 * issuesState stops loading. The first test reads the loaded options and the service's bundles.
 * The second starts a store purchase and waits for the Billing library's logged refusal. It then
 * hands purchase reports to BillingManager.PurchaseListHandler and checks which of them become a
 * purchase callback event.
 */
package app.bundles4

import android.os.Bundle
import app.DraviNoApp
import app.api.NdRequest
import app.auth2.DeviceAuthController
import app.auth2.ServiceRegistrationTask
import app.core.Resource
import app.injection.AppComponent
import app.injection.ComponentOwner
import app.prilelor.PaymentViewModel
import app.prilelor.PurchaseStep
import app.prilelor.ViewEvent
import app.billing.BillingManager
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.Purchase
import com.evsanor.dravino.android.core.GetIssuesResponse
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Jobs J1/J4 (payment options, bundles): a single issue's payment screen loads its options, the service's plan and the bundle that covers the title. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class BundleOffersTest {
    private lateinit var stub: ServiceStub
    private lateinit var service: com.evsanor.dravino.android.core.Service

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        // The app binds its download service, as the host serves it.
        service = ServiceRegistrationTask(DeviceAuthController(RuntimeEnvironment.getApplication(), false), null,
            "laRegione", "anna@example.org", "lettura-anna", "Phone").call()
        DraviNoApp.getExistingInstance().serviceManager.switchTo(service.name, false)
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    /**
     * Inverts the condition so callers state what keeps them waiting. idleUntil's boolean result
     * is dropped, so the checks after each wait are what fail if the state never changes.
     */
    private fun idleWhile(busy: () -> Boolean) {
        AppDriver.idleUntil { !busy() }
    }

    private fun issue(): GetIssuesResponse {
        // The fixed day is parsed with a US locale, so the pattern reads the same whatever the
        // machine's default locale.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12")!!
        return DraviNoApp.getExistingInstance().component.issueFetcher.fetchIssues("tise", day, false, service).blockingGet()
    }

    private fun paymentOptions(issue: GetIssuesResponse): PaymentViewModel {
        // The model comes from the component's factory rather than a constructor, so it is built
        // with whatever the component wires into it.
        val model = (ComponentOwner.ComponentHolder.instance as AppComponent).viewModelFactorySource.get().create(PaymentViewModel::class.java)
        model.initialize(Bundle().apply {
            putParcelable(PaymentViewModel.ScreenExtraIssuesResponse, issue)
            // The step goes in as its ordinal under the content-type key.
            putInt(PaymentViewModel.PaymentViewModelContentTypeKey, PurchaseStep.SingleIssue.ordinal)
        })
        // A Failure also ends this wait, and then the getData()!! in the caller throws.
        idleWhile { model.issuesState.value is Resource.Loading<*> }
        return model
    }

    @Test
    fun aSingleIssueShowsItsPaymentOptions() {
        val model = paymentOptions(issue())

        assertEquals(PurchaseStep.SingleIssue, model.contentTypeLiveData.value)
        val options = model.issuesState.value!!.getData()!!
        assertEquals("tise", options.getIssuesResponse.getCid())
        assertEquals(listOf("501"), options.subscriptionPlans.map { it.productId })
        val bundles = model.paymentDataDelegate.bundleRepository.getBundles(service).blockingGet()
        // Each bundle is flattened into a title-and-newspapers string, so one equality check
        // covers the bundle name, its titles and their order.
        assertEquals(listOf("Ticino and lakes, monthly: [tise, lama]"), bundles.map { "${it.title}: ${it.newspapers.map { n -> n.title }}" })
    }

    /**
     * Buying the issue's store product asks the billing client, which answers unpaid; a purchase the store then reports
     * for that product (the test's own call, standing for the store's answer) goes to verification, one of another
     * product doesn't.
     */
    @Test
    fun aPurchaseTheStoreReportsForTheChosenProductGoesToVerification() {
        val issue = issue()
        // Picks the issue's store product by SKU. first throws if the issue lists no product with
        // that SKU.
        val product = issue.iapProducts.first { it.sku == "tise.issue" }
        val model = paymentOptions(issue)
        model.launchPurchase(Robolectric.setupActivity(FragmentActivity::class.java), product)
        // Play Billing's own report of the store's answer: cancelled, nothing paid.
        val unpaid = { ShadowLog.getLogsForTag("BillingClient").any { it.msg == "Unable to buy item, Error response code: 1" } }
        // Keeps idling while the Billing library's log line for response code 1 is missing.
        idleWhile { !unpaid() }
        // Asserted again because idleWhile does not fail by itself when the line never appears.
        assertEquals(true, unpaid())

        // Wraps one SKU in a Purchase whose JSON has purchaseState 1. It passes it to the model's
        // billing service through PurchaseListHandler, paired with false. It then idles the main
        // looper so any event posted in response is delivered before the checks.
        val report = { sku: String ->
            val purchase = Purchase("{\"orderId\":\"GPA.1\",\"productIds\":[\"$sku\"],\"purchaseToken\":\"token-$sku\",\"purchaseState\":1}", "")
            BillingManager.PurchaseListHandler(model.billingService).invoke(listOf(purchase) to false)
            ShadowLooper.idleMainLooper()
        }
        report("lama.issue")
        // A purchase of another title's product must not produce a callback. The as? cast gives
        // null when events holds nothing or a different event.
        assertEquals(null, (model.events.value as? ViewEvent.PurchaseCallback)?.purchase)
        report("tise.issue")
        // The callback must carry the reported purchase, whose products list holds only the chosen
        // SKU.
        assertEquals(listOf("tise.issue"), (model.events.value as ViewEvent.PurchaseCallback).purchase!!.products)
    }
}
