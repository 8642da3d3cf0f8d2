/*
 * Signs a test account in on a local ServiceStub, switches the service manager to the named
 * service, and sends recovery actions through AuthorizationViewModel: one for a name the stub
 * knows, one for a name it does not. recover posts the action, runs the main looper, waits until
 * the view state leaves Loading and returns that state. The stub's passwordRecoveries list records
 * which names reached the service.
 */
package authorization

import app.DraviNoApp
import app.accounts.di.AccountsComponent
import app.accounts.di.AccountsComponentImpl
import app.api.NdRequest
import com.evsanor.dravino.android.core.net.exception.JsonException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job I1 (recover password): a known user name gets the recovery mail; an unknown one gives the error state. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class PasswordRecoveryTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        // The current server key is pointed at the stub before signing in, so both sign-in and
        // recovery reach this stub.
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
        AppDriver.signIn("anna@example.org", "lettura-anna")
        DraviNoApp.getExistingInstance().serviceManager.switchTo("laRegione", false)
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun aKnownNameGetsTheRecoveryAndAnUnknownOneAnError() {
        val viewModel = (AccountsComponent.component as AccountsComponentImpl).viewModelFactoryProvider.get()
            .create(AuthorizationViewModel::class.java)
        // Running the main looper lets the new view model finish its start-up work before the
        // first action.
        ShadowLooper.idleMainLooper()

        assertEquals(RecoveryState.RecoveryStateSuccess("bruno@example.org"), recover(viewModel, "bruno@example.org"))
        synchronized(stub.state()) {
            // Exactly one entry, the known name, shows the success state came from a request the
            // stub accepted.
            assertEquals(listOf("bruno@example.org"), stub.state().passwordRecoveries)
        }

        val refused = recover(viewModel, "nobody@example.org") as RecoveryState.RecoveryStateError
        // An unknown name comes back as a JsonException carrying the stub's 404 status.
        assertEquals(404, (refused.error as JsonException).statusCode)
        synchronized(stub.state()) {
            // The list still holds one entry: the refused name added nothing.
            assertEquals(1, stub.state().passwordRecoveries.size)
        }
    }

    private fun recover(viewModel: AuthorizationViewModel, userName: String): RecoveryState {
        viewModel.sendAction(SocialNetworkEvent.RecoveryAction(userName))
        ShadowLooper.idleMainLooper()
        // Loading is shown while the request runs. Waiting for any other state covers both the
        // success and the error result.
        AppDriver.idleUntil { viewModel.viewState.value != RecoveryState.Loading }
        return viewModel.viewState.value as RecoveryState
    }
}
