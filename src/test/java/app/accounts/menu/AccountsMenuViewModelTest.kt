/*
 * Checks the accounts menu view model against the service stub. setUp starts the stub and writes
 * its XML address under the current server key; the test then signs in and takes the view model
 * from the accounts component's factory. It sends the load action and reads both the resulting
 * state and the first effect. The main looper is idled after creation and after the action, so the
 * state and effect are read only once the posted work has run.
 */
package app.accounts.menu

import app.DraviNoApp
import app.accounts.di.AccountsComponent
import app.accounts.di.AccountsComponentImpl
import app.api.NdRequest
import app.matchers.AccountItemPm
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

/** Job I8 (manage several accounts / services): the accounts menu lists the signed-in service with its user and marks the chosen one. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class AccountsMenuViewModelTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        // Writing the stub's address under the current server key points the app's XML requests in
        // this test at the stub, not at a configured server.
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun theMenuListsTheSignedInServiceAndSelectsIt() {
        val service = AppDriver.signIn("anna@example.org", "lettura-anna")
        // The cast to the implementation is needed to reach viewModelProvider, whose factory then
        // builds the view model.
        val factory = (AccountsComponent.component as AccountsComponentImpl).viewModelProvider.get()
        val viewModel = factory.create(AccountsMenuViewModel::class.java)
        // Idling here lets work the view model queued on creation finish before the load action is
        // sent.
        ShadowLooper.idleMainLooper()

        viewModel.sendAction(AccountsAction.LoadAccounts(false))
        ShadowLooper.idleMainLooper()

        // The cast fails the test if the state after loading is anything other than
        // ServicesLoaded.
        val items = (viewModel.viewState.value as ServicesState.ServicesLoaded).services
        // The list may hold entries of other types; single() requires exactly one account item
        // among them.
        val anna = items.filterIsInstance<AccountItemPm>().single()
        assertEquals(service.id, anna.service!!.id)
        assertEquals("Ticino Reader", anna.title)
        assertEquals("annab", anna.secondary)
        assertEquals(true, anna.selected)
        assertEquals(DraviNoApp.getExistingInstance().serviceManager.allServices, listOf(anna.service))
        // tryReceive takes the next effect without suspending, and getOrThrow fails the test if no
        // effect was sent.
        assertEquals(AccountsEvent.OnSelectedServiceUpdate(service), viewModel.effects.tryReceive().getOrThrow())
    }
}
