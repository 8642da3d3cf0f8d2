package com.evsanor.dravino.android.oem

import app.DraviNoApp
import app.api.NdRequest
import app.auth2.DeviceAuthController
import app.auth2.ServiceRegistrationTask
import java.io.File
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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

/** Job J6 (trial expiry): the splash tells how many days of a running trial remain and offers subscribing only to an account without a plan. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class SplashTrialStateTest {
    private lateinit var stub: ServiceStub

    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // The service's end dates are UTC days; read them in the same zone so the days left do not move with the host's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // The service answers with the name the app asks for (R.string.service_name), as the real one does.
        val data = File("stubs/servicestub/data/service.json").readText()
            .replace("\"name\": \"laRegione\"", "\"name\": \"" + DraviNoApp.getExistingInstance().deviceId.serviceName + "\"")
        val file = File.createTempFile("service", ".json").apply { deleteOnExit(); writeText(data) }
        stub = ServiceStub.start(0, file)
        NdRequest.serverUrls[NdRequest.currentServerKey] = stub.xmlUrl()
    }

    @After
    fun tearDown() {
        stub.stop()
        TimeZone.setDefault(zone)
    }

    /** The splash's account state as Main shows it after start, for anna signed in to the app's service. */
    private fun splashState(): ViewState.Loaded {
        val app = DraviNoApp.getExistingInstance()
        val service = ServiceRegistrationTask(DeviceAuthController(RuntimeEnvironment.getApplication(), false), null,
            app.deviceId.serviceName, "anna@example.org", "lettura-anna", "Phone").call()
        assertSame(service, app.serviceManager.activeService)
        // Built as ServiceProvider builds it for Main.
        val model = SplashViewModel(app.appConfiguration, app.userSettings, app.serviceManager)
        model.loadLatestIssue()
        AppDriver.idleUntil { model.uiState.value != null }
        return model.uiState.value as ViewState.Loaded
    }

    @Test
    fun aRunningTrialShowsTheDaysLeftAndOffersNoSubscription() {
        stub.grantTrial("anna@example.org", "501", 5)

        val state = splashState()
        // The trial ends at the start of the fifth day from now: four whole days remain.
        assertEquals(4L, state.days)
        assertFalse(state.expired)
        assertFalse(state.allowSubscribe)
    }

    @Test
    fun withoutAPlanNoDaysRemainAndSubscribingIsOffered() {
        val state = splashState()
        assertEquals(0L, state.days)
        assertFalse(state.expired)
        assertTrue(state.allowSubscribe)
    }
}
