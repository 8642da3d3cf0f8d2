/*
 * Drives a purchase restore through BundlesPaymentOptionsFragment after a real sign-in against the
 * stub. The test registers a service, makes it current, fetches one title's issue for a fixed day,
 * and hands that issue to the fragment as its argument. onRestoreClick then runs until the view
 * model's purchaseResultLiveData holds a Success. With no store purchase, that Success must carry
 * ViewEvent.Dismiss and a toast must say so. A second fetch of the same issue must still report it
 * as not enabled.
 */
package app.bundles.payment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.DraviNoApp
import app.api.NdRequest
import app.auth2.DeviceAuthController
import app.auth2.ServiceRegistrationTask
import app.core.Success
import app.prilelor.ViewEvent
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job J7 (restore purchases): when the store reports no purchase, restoring tells the reader so, and leaves the issue unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class RestorePurchasesTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun restoreWithNoPurchaseInTheStoreSaysSoAndGrantsNothing() {
        val service = ServiceRegistrationTask(DeviceAuthController(RuntimeEnvironment.getApplication(), false), null,
            "laRegione", "anna@example.org", "lettura-anna", "Phone").call()
        // The signed-in service is made current before the fragment is created.
        DraviNoApp.getExistingInstance().serviceManager.switchTo(service.name, false)
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12")!!
        val issue = DraviNoApp.getExistingInstance().component.issueFetcher.fetchIssues("tise", day, false, service).blockingGet()

        // The fetched issue reaches the fragment only through its arguments, under the key
        // get_issues_result.
        val fragment = BundlesPaymentOptionsFragment().apply { arguments = Bundle().apply { putParcelable("get_issues_result", issue) } }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once. Idling the main looper afterwards lets work
        // posted during attachment run before the click.
        activity.supportFragmentManager.beginTransaction().add(fragment, "offers").commitNow()
        ShadowLooper.idleMainLooper()

        fragment.onRestoreClick()
        // assertTrue on idleUntil's result fails the test if a Success never arrives, instead of
        // going on with a stale value.
        assertTrue(AppDriver.idleUntil { fragment.viewModel.purchaseResultLiveData.value is Success<*> })

        // The store (its stand-in) has no purchase of the reader: there is nothing to restore.
        assertEquals(ViewEvent.Dismiss, (fragment.viewModel.purchaseResultLiveData.value as Success<*>).data)
        assertEquals("There are no purchases to restore", ShadowToast.getTextOfLatestToast())
        // Nothing was restored: the service still asks for payment.
        assertFalse(DraviNoApp.getExistingInstance().component.issueFetcher.fetchIssues("tise", day, false, service).blockingGet().isEnabled)
    }
}
