/*
 * Checks social sign-in against a ServiceStub, which setUp starts and points NdRequest's current
 * server URL at, and which tearDown stops. The test signs in, takes the "library" account system
 * and starts its sign-in on a bare Activity. It waits for an OAuthDialog and checks its URL. The
 * URL must start with the stub's REST URL, carry the provider and linkToCurrentAccount parameters,
 * and hold a key that the stub recorded for this device's activation number. No callback may have
 * run by then.
 */
package app.login.social

import android.app.Activity
import android.net.Uri
import app.DraviNoApp
import app.api.NdRequest
import app.oauth.OAuthDialog
import app.oauth.ServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job I3 (social sign-in): choosing a provider opens the service's authorization page with a request key the service issued to this device. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class AuthProviderTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        // The entry under currentServerKey is replaced, so requests made for the current server go
        // to the stub.
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun theProviderPageOpensWithTheServicesRequestKey() {
        val service = AppDriver.signIn("anna@example.org", "lettura-anna")
        val provider = DraviNoApp.getExistingInstance().licenseRepository.accountSystems["library"]!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<String>()
        provider.signIn(activity, service, true, null, object : ServiceProvider.SignInCallback {
            override fun onSuccess(authKey: String, success: Boolean) { results.add("ok $authKey") }
            override fun onError(message: String) { results.add("error $message") }
        })
        // The dialog opens only after asynchronous work, so the test idles until one shows.
        AppDriver.idleUntil { ShadowDialog.getShownDialogs().any { it is OAuthDialog } }
        val page = Uri.parse(ShadowDialog.getShownDialogs().filterIsInstance<OAuthDialog>().single().url)
        assertTrue(page.toString(), page.toString().startsWith(stub.restUrl()))
        assertEquals("library", page.getQueryParameter("provider"))
        assertEquals("true", page.getQueryParameter("linkToCurrentAccount"))
        // The stub's state is read while holding its lock; the key maps to the activation number
        // the stub issued it for, which must be this sign-in's.
        synchronized(stub.state()) {
            assertEquals(service.activationNumber, stub.state().requestKeys[page.getQueryParameter("key")])
        }
        // Neither callback fires while the authorization page is only showing.
        assertEquals(emptyList<String>(), results)
    }
}
