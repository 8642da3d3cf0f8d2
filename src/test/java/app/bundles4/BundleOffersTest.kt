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

    private fun idleWhile(busy: () -> Boolean) {
        for (i in 0 until 250) {
            if (!busy()) break
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun aSingleIssueShowsItsPaymentOptions() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12")!!
        val issue = DraviNoApp.getExistingInstance().component.issueFetcher.fetchIssues("tise", day, false, service).blockingGet()
        val model = (ComponentOwner.ComponentHolder.instance as AppComponent).viewModelFactorySource.get().create(PaymentViewModel::class.java)
        model.initialize(Bundle().apply {
            putParcelable(PaymentViewModel.ScreenExtraIssuesResponse, issue)
            putInt(PaymentViewModel.PaymentViewModelContentTypeKey, PurchaseStep.SingleIssue.ordinal)
        })
        idleWhile { model.issuesState.value is Resource.Loading<*> }

        assertEquals(PurchaseStep.SingleIssue, model.contentTypeLiveData.value)
        val options = model.issuesState.value!!.getData()!!
        assertEquals("tise", options.getIssuesResponse.getCid())
        assertEquals(listOf("501"), options.subscriptionPlans.map { it.productId })
        val bundles = model.paymentDataDelegate.bundleRepository.getBundles(service).blockingGet()
        assertEquals(listOf("Ticino and lakes, monthly: [tise, lama]"), bundles.map { "${it.title}: ${it.newspapers.map { n -> n.title }}" })
    }
}
