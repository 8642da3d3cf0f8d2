package accounts

import app.DraviNoApp
import app.accounts.di.AccountsComponent
import app.accounts.di.AccountsComponentImpl
import app.api.NdRequest
import com.evsanor.dravino.android.core.Service
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job I5 (account details): the chosen account opens; signing out deauthorizes only this device; deleting removes the account on the service; either way the app is back on its device account. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class AccountPresenterTest {
    private lateinit var stub: ServiceStub
    private lateinit var service: Service
    private lateinit var presenter: AccountPresenter

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        service = AppDriver.signIn("anna@example.org", "lettura-anna")
        presenter = (AccountsComponent.component as AccountsComponentImpl).viewModelFactoryProvider.get()
            .create(AccountPresenter::class.java)
        ShadowLooper.idleMainLooper()
        while (presenter.effects.tryReceive().isSuccess) Unit
        presenter.sendAction(ScreenEvent.ServiceSelected(service))
        // The presenter's reachability check, which it starts when made, clears the screen whenever it ends: its Clear
        // may come before the step's own effect.
        val opened = AccountsEffect.OnDetailsOpen(service.id)
        val effects = ArrayList<AccountsEffect>()
        AppDriver.idleUntil { generateSequence { presenter.effects.tryReceive().getOrNull() }.forEach { effects.add(it) }; opened in effects }
        assertEquals(effects.toString(), opened, effects.first { it != AccountsEffect.Clear })
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun signingOutDeauthorizesTheDeviceButKeepsTheAccount() {
        presenter.sendAction(ScreenEvent.SignOut)
        awaitBackOnTheDeviceAccount()
        synchronized(stub.state()) {
            assertNull(stub.state().activation(service.activationNumber))
            assertTrue(stub.state().activations.values.all { it.account == null })
            assertNotNull(stub.state().account("anna@example.org"))
        }
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServiceAndInTheApp() {
        presenter.sendAction(ScreenEvent.Confirm)
        awaitBackOnTheDeviceAccount()
        synchronized(stub.state()) {
            assertNull(stub.state().account("anna@example.org"))
            assertNull(stub.state().activation(service.activationNumber))
        }
    }

    @Test
    fun aServiceTheAppNoLongerKnowsClearsTheScreen() {
        presenter.sendAction(ScreenEvent.ServiceSelected(Service().apply { id = service.id + 1000 }))
        ShadowLooper.idleMainLooper()
        assertEquals(AccountsEffect.Clear, presenter.effects.tryReceive().getOrThrow())
    }

    /**
     * With no account left the app registers the device again as its default (device) account; waits for that
     * registration to end (it holds the authorization manager's lock), so none of its work runs into the next test.
     */
    private fun awaitBackOnTheDeviceAccount() {
        val app = DraviNoApp.getExistingInstance()
        AppDriver.idleUntil { app.serviceManager.findByName("laRegione")?.isDeviceAccount == true }
        synchronized(app.serviceRepository.lock) {}
        ShadowLooper.idleMainLooper()
        assertTrue(app.serviceManager.findByName("laRegione")!!.isDeviceAccount)
    }
}
