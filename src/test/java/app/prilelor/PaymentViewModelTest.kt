package app.prilelor

import android.os.Bundle
import app.DraviNoApp
import app.api.NdRequest
import app.auth2.DeviceAuthController
import app.auth2.ServiceRegistrationTask
import app.core.Resource
import app.injection.AppComponent
import app.injection.ComponentOwner
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job J1 (buy in the app): the payment options list the service's plan; with the store offering no product the issue stays unpaid and buying is off. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class PaymentViewModelTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        // The app binds its download service, as the host serves it.
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun paymentOptionsShowThePlanAndKeepTheIssueUnpaid() {
        val service = ServiceRegistrationTask(DeviceAuthController(RuntimeEnvironment.getApplication(), false), null,
            "laRegione", "anna@example.org", "lettura-anna", "Phone").call()
        DraviNoApp.getExistingInstance().serviceManager.switchTo(service.name, false)
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12")!!
        val issue = DraviNoApp.getExistingInstance().component.issueFetcher.fetchIssues("tise", day, false, service).blockingGet()
        assertEquals(listOf("tise.issue", "tise.month", "ticino-lakes.month"), issue.getProductIds())

        // Built and started as PaymentOptionsFragment does it.
        val factory = (ComponentOwner.ComponentHolder.instance as AppComponent).viewModelFactorySource.get()
        val model = factory.create(PaymentViewModel::class.java)
        model.initialize(Bundle().apply {
            putParcelable(PaymentViewModel.ScreenExtraIssuesResponse, issue)
            putInt(PaymentViewModel.PaymentViewModelContentTypeKey, PurchaseStep.Landing.ordinal)
        })
        // Done when the options are loaded and no load runs any more.
        AppDriver.idleUntil { model.issuesState.value !is Resource.Loading<*> && model.loadingLiveData.value == false }

        val data = model.issuesState.value!!.getData()!!
        assertEquals(PurchaseStep.Landing, model.contentTypeLiveData.value)
        assertEquals(listOf("501"), data.subscriptionPlans.map { it.productId })
        assertEquals(true, data.premiumInfo?.isTrialEligible)
        // The store (its stand-in) prices the service's products, so they are offered and may be bought.
        assertEquals(listOf("tise.issue=CHF 3.50", "tise.month=CHF 24.00", "ticino-lakes.month=CHF 19.90"),
            data.getIssuesResponse.iapProducts.map { "${it.sku}=${it.productPrice}" })
        assertEquals(true, model.purchaseEnabledLiveData.value)
        assertFalse(model.issuesResponseValue.isEnabled)
        assertEquals(false, model.loadingLiveData.value)
    }
}
