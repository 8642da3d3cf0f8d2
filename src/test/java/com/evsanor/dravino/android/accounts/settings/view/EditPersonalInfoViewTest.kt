/*
 * Robolectric tests of the edit-personal-info form against a local service stub that serves
 * sign-in, profile loading and saving. Each test signs in and selects a service, builds the view
 * in a themed context over a bare activity, and records the listener's confirm and close calls in
 * a list. The view gets the service before initViews loads its profile from the app's repository.
 * The first test checks saved values in the stub's account records; the second stops the stub so
 * the profile never arrives.
 */
package com.evsanor.dravino.android.accounts.settings.view

import android.view.ContextThemeWrapper
import androidx.appcompat.app.AppCompatActivity
import app.DraviNoApp
import app.api.NdRequest
import ch.laregione.app.R
import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job I6 (edit personal info): the form shows the account's profile, saves changed names and e-mail, and an e-mail of another account is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class EditPersonalInfoViewTest {
    private lateinit var stub: ServiceStub

    @Before
    fun setUp() {
        stub = ServiceStub.start(0)
        // Redirecting the current server's URL before any sign-in sends every later request of the
        // test to this stub.
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
    }

    @After
    fun tearDown() {
        stub.stop()
    }

    @Test
    fun changesAreSavedAndATakenEmailIsRefused() {
        val service = AppDriver.signIn("anna@example.org", "lettura-anna")
        DraviNoApp.getExistingInstance().serviceManager.switchTo("laRegione", false)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        // The form is built over the app theme rather than the activity's own.
        val view = EditPersonalInfoView(ContextThemeWrapper(activity, R.style.Theme_Dravino), null)
        view.listener = object : BaseUserInfoView.UserInfoListener {
            override fun onConfirm() { events.add("confirm") }
            override fun close() { events.add("close") }
        }
        view.setService(service.id)
        view.initViews(DraviNoApp.getExistingInstance().userProfileRepository)
        // The profile loads asynchronously; a non-empty e-mail field marks that the form has been
        // filled.
        await { view.emailView.text.isNotEmpty() }
        assertEquals(listOf("anna@example.org", "Anna", "Bernasconi"), listOf(view.emailView, view.firstNameView, view.lastNameView).map { it.text.toString() })

        view.nicknameView.text = "annab"
        view.lastNameView.text = "Rossi"
        view.emailView.text = "anna.rossi@example.org"
        view.saveUserInfo()
        // The save answers asynchronously, so the test waits for the first listener call.
        await { events.isNotEmpty() }
        assertEquals(listOf("confirm"), events)
        // The stub's state is read while holding its lock, as the stub may change it concurrently;
        // finding the account under its new e-mail shows the address change was saved too.
        synchronized(stub.state()) {
            val anna = stub.state().account("anna.rossi@example.org")
            assertEquals("Rossi", anna.lastName)
            assertEquals("annab", anna.nickname)
        }

        // This address belongs to another account in the stub, so the save must be refused.
        view.emailView.text = "bruno@example.org"
        view.saveUserInfo()
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("An account with this e-mail exists", ShadowToast.getTextOfLatestToast())
        // Still a single confirm: a refused save adds no listener call and leaves the form open.
        assertEquals(listOf("confirm"), events)
        // Neither account is changed by the refused save.
        synchronized(stub.state()) {
            assertEquals("Rossi", stub.state().account("anna.rossi@example.org").lastName)
            assertEquals("Bruno", stub.state().account("bruno@example.org").firstName)
        }
    }

    @Test
    fun confirmingBeforeTheProfileCameLeavesTheFormOpen() {
        val service = AppDriver.signIn("anna@example.org", "lettura-anna")
        DraviNoApp.getExistingInstance().serviceManager.switchTo("laRegione", false)
        // With the stub stopped after sign-in the profile cannot load, so the test waits for a
        // toast instead of filled fields.
        stub.stop()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        val view = EditPersonalInfoView(ContextThemeWrapper(activity, R.style.Theme_Dravino), null)
        view.listener = object : BaseUserInfoView.UserInfoListener {
            override fun onConfirm() { events.add("confirm") }
            override fun close() { events.add("close") }
        }
        view.setService(service.id)
        view.initViews(DraviNoApp.getExistingInstance().userProfileRepository)
        await { ShadowToast.getTextOfLatestToast() != null }

        view.emailView.text = "anna@example.org"
        view.nicknameView.text = "annab"
        view.findViewById<android.view.View>(R.id.edit_user_info_confirm_button).performClick()
        // Confirming without a loaded profile calls neither onConfirm nor close.
        assertEquals(listOf<String>(), events)
    }

    private fun await(done: () -> Boolean) {
        AppDriver.idleUntil { done() }
    }
}
