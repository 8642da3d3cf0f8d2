/*
 * Robolectric test that starts Main with a sign-in deep link and checks that the sign-in form is
 * filled from the link's query parameters. setUp points the current server at a fresh ServiceStub.
 * The private find searches the fragment tree depth first, because the form may sit in a child
 * fragment manager rather than in Main's own.
 */
package com.evsanor.dravino.android.oem

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.api.NdRequest
import authorization.AuthorizationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servicestub.ServiceStub
import testsupport.AppDriver
import testsupport.ShadowSaxXml

/** Job I10 (sign-in by link): a sign-in link opens the sign-in form filled with the link's user name and password. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class], qualifiers = "w360dp-h640dp-port")
class SignInLinkTest {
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
    fun theLinkOpensTheFilledSignInForm() {
        // %40 is the percent-encoded @, so the user-name assertion below also checks that the
        // query value is decoded before it reaches the form.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("laregione://laregione.ch/sign-in?user-name=anna%40example.org&password=lettura-anna"))
        // closedAfterTheTest hands the controller to AppDriver so Main is closed when the test
        // ends, since tearDown here only stops the stub.
        val main = AppDriver.closedAfterTheTest(Robolectric.buildActivity(Main::class.java, link).setup()).get()
        AppDriver.idleUntil { find(main.supportFragmentManager) != null }
        val form = find(main.supportFragmentManager)!!
        assertEquals("anna@example.org", form.authorizationForm.userNameLayout.editText?.text.toString())
        assertEquals("lettura-anna", form.authorizationForm.passwordLayout.editText?.text.toString())
    }

    /**
     * Returns the first AppCompat fragment, in depth-first order, that is an AuthorizationFragment
     * with a created view, or null when none in the tree has one; the view check means the form's
     * fields already exist when they are read.
     */
    private fun find(fm: FragmentManager): AuthorizationFragment? {
        for (f in fm.fragments) {
            if (f is AuthorizationFragment && f.view != null) return f
            find(f.childFragmentManager)?.let { return it }
        }
        return null
    }
}
