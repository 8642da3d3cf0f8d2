/*
 * Reads the signed-in reader's bundles from the BundleStore that the app component supplies, and
 * checks how a granted subscription appears there. setUp signs in against the stub and makes that
 * service current. A test may first grant the account a subscription on the stub; userBundles then
 * fetches the store and idles until productsState holds a Success. With a grant, exactly one
 * bundle must appear with its name, price text, active status, renewal day and titles in order.
 * Without a grant, the list must be empty.
 */
package app.bundles4

import app.DraviNoApp
import app.api.NdRequest
import app.auth2.DeviceAuthController
import app.auth2.ServiceRegistrationTask
import app.core.Resource
import app.injection.AppComponent
import app.injection.ComponentOwner
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job J4 (bundles): the reader's bought bundle is listed with its status, renewal date and titles; without one none is listed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class BundleStoreTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        val service = ServiceRegistrationTask(DeviceAuthController(RuntimeEnvironment.getApplication(), false), null,
            "laRegione", "anna@example.org", "lettura-anna", "Phone").call()
        DraviNoApp.getExistingInstance().serviceManager.switchTo(service.name, false)
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    /** The store as the app component provides it to the bundle screens; it loads the current service's bundles at once. */
    private fun userBundles(): List<bundles.UserBundleProduct> {
        // The store comes from the component, cast to BundleStore so its productsState and service
        // can be read.
        val store = (ComponentOwner.ComponentHolder.instance as AppComponent).bundleSource.get() as BundleStore
        val loaded = AppDriver.idleUntil { store.productsState.value is Resource.Success<*> }
        val state = store.productsState.value
        // If loading never succeeds, the message names the state's class, any failure message and
        // the store's service name, so an error or a wrong service shows up directly.
        assertTrue("${state?.javaClass?.simpleName} ${(state as? Resource.Failure)?.message} for ${store.service?.name}", loaded)
        return state!!.getData()!!
    }

    @Test
    fun aBoughtBundleIsListedWithItsStatusAndTitles() {
        // The expiry lies twenty days ahead, so the subscription is still running when the store
        // reads it.
        val until = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(20)
        stub.grantSubscription("anna@example.org", "501", until)

        // single() also fails if more than one bundle is listed.
        val bundle = userBundles().single()
        assertEquals(501, bundle.bundleProduct.productId)
        assertEquals("Ticino and lakes, monthly", bundle.bundleProduct.name)
        // The sku field holds the price text here, not a product code.
        assertEquals("CHF 19.90", bundle.bundleProduct.sku)
        assertEquals(SubscriptionStatus.Active, bundle.status)
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The dates are compared by day, so a time-of-day difference between the granted instant
        // and the returned date does not fail the check.
        assertEquals(day.format(until), day.format(bundle.renewDate!!))
        assertEquals(listOf("tise", "lama"), bundle.bundleItems.map { it.cid })
    }

    @Test
    fun noBundleWithoutAPurchase() {
        // An empty list, not a failure, is expected, because userBundles has already required a
        // Success state.
        assertEquals(emptyList<Any>(), userBundles())
    }
}
