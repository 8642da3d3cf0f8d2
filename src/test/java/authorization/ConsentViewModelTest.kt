/*
 * Signs a test account in on a local ServiceStub and calls ConsentViewModel.updateConsent for the
 * news and promotional options, then reads the stub's account record to see what was stored.
 * update waits for two things: a new PUT to the notificationsettings endpoint and the view model's
 * flag reaching the wanted value. That way each assertion sees a finished round trip. With the
 * stub stopped, the change fails, and the view model sends a rollback event and resets its flag.
 */
package authorization

import app.accounts.di.AccountsComponent
import app.accounts.di.AccountsComponentImpl
import app.api.NdRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Job I7 (e-mail consent after sign-up): each switch is stored on the service without resetting the other; a failed change gives the switch back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class ConsentViewModelTest {
    private lateinit var stub: ServiceStub
    private lateinit var viewModel: ConsentViewModel

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        // The current server key must point at this stub before signing in, so the sign-in and
        // later consent calls reach it.
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        AppDriver.signIn("bruno@example.org", "lettura-bruno")
        // The view model is built by the accounts component's factory, the same one the app uses.
        viewModel = (AccountsComponent.component as AccountsComponentImpl).viewModelFactoryProvider.get()
            .create(ConsentViewModel::class.java)
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun eachSwitchIsStoredAndKeepsTheOther() {
        update(ConsentViewModel.ConsentOption.NEWS, true)
        update(ConsentViewModel.ConsentOption.PROMO, true)
        // The stub's state is locked while the test reads it, since the stub's request handling
        // also uses it.
        synchronized(stub.state()) {
            assertTrue(stub.state().account("bruno@example.org").newsDigest)
            assertTrue(stub.state().account("bruno@example.org").promotional)
        }
        // Turning news off must leave promotional as the previous step set it.
        update(ConsentViewModel.ConsentOption.NEWS, false)
        synchronized(stub.state()) {
            assertFalse(stub.state().account("bruno@example.org").newsDigest)
            assertTrue(stub.state().account("bruno@example.org").promotional)
        }
    }

    @Test
    fun aRefusedChangeGivesTheSwitchBack() {
        // Stopping the stub first makes the consent request fail, which is the path this test
        // covers.
        stub.stop()
        viewModel.updateConsent(ConsentViewModel.ConsentOption.PROMO, true)
        // tryReceive returns at once and fails while the channel is empty. The loop keeps polling
        // until an event arrives, and once it succeeds it is kept and not read again.
        var rollback = viewModel.eventChannel.tryReceive()
        AppDriver.idleUntil {
            if (rollback.isFailure) rollback = viewModel.eventChannel.tryReceive()
            rollback.isSuccess
        }
        // The event pairs the option with the value it rolls back to. That is false here, because
        // turning it on was refused.
        assertEquals(ConsentViewModel.ConsentOption.PROMO to false, rollback.getOrThrow())
        assertFalse(viewModel.promoConsented)
    }

    private fun update(option: ConsentViewModel.ConsentOption, enabled: Boolean) {
        // sent counts PUT requests to the consent endpoint so far. Comparing with before makes
        // update wait for this call's own request, not an earlier one.
        val sent = { stub.requests().count { it.startsWith("PUT ") && it.endsWith("/notificationsettings") } }
        val before = sent()
        viewModel.updateConsent(option, enabled)
        val confirmed = { if (option == ConsentViewModel.ConsentOption.NEWS) viewModel.newsConsented else viewModel.promoConsented }
        // Both conditions are needed: a request that arrives before the flag updates, or a flag
        // set before sending, would otherwise end the wait early.
        AppDriver.idleUntil { sent() > before && confirmed() == enabled }
        // One more main-looper pass delivers any state change still queued after the wait, before
        // the final check.
        ShadowLooper.idleMainLooper()
        assertEquals(enabled, confirmed())
    }

    @Test
    fun theFirstChangeKeepsTheOtherAsTheAccountHasIt() {
        // The news switch is never touched in this test, yet newsDigest must be true afterwards.
        // So the first promotional change must carry the account's existing news value.
        update(ConsentViewModel.ConsentOption.PROMO, true)
        synchronized(stub.state()) {
            assertTrue(stub.state().account("bruno@example.org").newsDigest)
        }
    }
}
