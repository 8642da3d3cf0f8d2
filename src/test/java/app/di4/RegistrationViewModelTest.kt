/*
 * Registers accounts through the real view model against a ServiceStub started fresh for each
 * test. The current server entry points at the stub, and the view model comes from the accounts
 * component's factory. The test feeds it a four-field form and idles until its state leaves Idle.
 * The stub's shared state is then read under its own lock to see the stored accounts and the
 * activations.
 */
package app.di4

import android.util.SparseArray
import app.accounts.di.AccountsComponent
import app.accounts.di.AccountsComponentImpl
import app.api.NdRequest
import app.registration2.RegistrationField
import com.evsanor.dravino.android.core.net.exception.ResponseException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job I4 (create an account): the filled form registers a new account and activates this device; a taken e-mail is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class RegistrationViewModelTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        // Requests the view model sends for the current server key go to this stub instead of the
        // configured server.
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun aNewEmailCreatesTheAccountAndATakenOneIsRefused() {
        val accepted = register("carla@example.org", "lettura-carla", "Carla")
        assertNull(accepted.error)
        // The reads hold the state object's monitor, so they see a consistent snapshot with
        // respect to any code that locks the same object.
        synchronized(stub.state()) {
            val carla = stub.state().account("carla@example.org")
            assertEquals("lettura-carla", carla.password)
            assertEquals("Carla", carla.firstName)
            assertEquals(listOf("carla@example.org"), stub.state().activations.values.map { it.userName() })
        }

        val refused = register("anna@example.org", "other", "Anna")
        // An e-mail that already has an account fails with response code 102, and the existing
        // password and the single activation stay unchanged.
        assertEquals(102, (refused.error as ResponseException).code)
        synchronized(stub.state()) {
            assertEquals("lettura-anna", stub.state().account("anna@example.org").password)
            assertEquals(1, stub.state().activations.size)
        }
    }

    private fun register(email: String, password: String, firstName: String): RegistrationState.Failed {
        val factory = (AccountsComponent.component as AccountsComponentImpl).viewModelFactoryProvider.get()
        val viewModel = factory.create(RegistrationViewModel::class.java)
        ShadowLooper.idleMainLooper()
        val fields = SparseArray<RegistrationField>()
        // List positions 0 to 3 become the SparseArray keys, and each value goes into defaultValue
        // under its XML id; the last name is left empty.
        listOf("Email" to email, "Password" to password, "FirstName" to firstName, "LastName" to "").forEachIndexed { i, (id, value) ->
            fields.put(i, RegistrationField().apply { xmlId = id; defaultValue = value })
        }
        viewModel.sendAction(RegistrationEvent.OnRegistrationDataProvided(fields))
        // Success is also reported as RegistrationState.Failed, with a null error, so the cast
        // below holds in both outcomes.
        AppDriver.idleUntil { viewModel.viewState.value != RegistrationState.Idle }
        val state = viewModel.viewState.value
        assertNotNull(state as? RegistrationState.Failed)
        return state as RegistrationState.Failed
    }
}
