/*
 * Points the app's current server at a local service stub, registers a device account against it,
 * then asks the app's hotspot controller for a fresh status. Statuses arrive through the
 * controller's notifySubject as pairs; the test collects the first element of each emitted pair.
 * It then checks the controller's current status and poll interval, and checks that no
 * notification is posted.
 */
package app.hotspot

import app.DraviNoApp
import app.api.NdRequest
import app.auth2.DeviceAuthController
import app.auth2.ServiceRegistrationTask
import io.reactivex.schedulers.Schedulers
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
import testsupport.ShadowSaxXml

/** Job M7 (hotspots): a poll of get-hotspot-status publishes the place's status (no sponsorship: no access, no notice) and the next poll's interval. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class HotspotManagerTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        // Requests go to whichever URL is stored under the current server key, so replacing that
        // entry sends them to the stub.
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        ServiceRegistrationTask(DeviceAuthController(RuntimeEnvironment.getApplication(), false), null,
            "laRegione", "anna@example.org", "lettura-anna", "Phone").call()
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun aPollWithoutSponsorshipPublishesAnInactiveStatusAndNoNotice() {
        val manager = DraviNoApp.getExistingInstance().hotspotController
        val published = mutableListOf<mirovik.MirovikInfo>()
        // The trampoline scheduler delivers each emission on the calling thread, so published is
        // already filled when the assertions run.
        manager.notifySubject.observeOn(Schedulers.trampoline()).subscribe { published.add(it.first) }
        manager.refreshStatus(true)
        // The app's own poll at start may publish too: every status published is the place's inactive one.
        assertFalse(published.isEmpty())
        assertEquals(listOf("0"), published.map { it.id }.distinct())
        assertFalse(published.any { it.isActive() })
        // 3,600,000 ms is one hour.
        assertEquals(3_600_000, manager.refreshIntervalMs)
        assertFalse(manager.currentStatus.isActive())
        assertFalse(manager.currentStatus.isAuthorized())
        val notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java)
        assertEquals(0, notifications.activeNotifications.size)
    }
}
