/*
 * Checks that signing in from a third device is refused once the account already holds two
 * activations. Two registration requests sent through NdRequest fill both device slots on the
 * stub. DeviceAuthController.registerService then drives the sign-in, whose refusal must appear as
 * an AlertDialog offering to manage devices. The test also checks that nothing was registered in
 * the app, and that a direct ServiceRegistrationTask call throws DeviceLimitException carrying the
 * two devices.
 */
package app.auth2

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.DraviNoApp
import app.api.NdRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import android.widget.TextView
import com.evsanor.dravino.android.core.net.exception.DeviceLimitException
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice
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

/** Job I9 (device limit at sign-in): an account already on its two devices is refused here, and the dialog offers to manage its devices. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class])
class DeviceLimitTest {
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
    fun aThirdDeviceIsRefusedWithManageDevicesOffered() {
        // Two registrations under the same account fill its device slots. Each one uses the loop's
        // name as client number, device user name and client name.
        for (device in listOf("tablet", "laptop")) {
            NdRequest("universal-register", false).apply {
                sendClientInfo = false
                extraContent = "<service-name>laRegione</service-name><authentication><user-name>anna@example.org</user-name>" +
                    "<user-password>lettura-anna</user-password><client-number>$device</client-number><device-username>$device</device-username>" +
                    "</authentication><client-name>$device</client-name>"
            }.execute(null, null)
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceAuthController(activity, false).registerService("anna@example.org", "lettura-anna", "Phone", "laRegione")
        // The refusal is shown only after the sign-in work has run, so the test idles until a
        // dialog exists before reading it.
        AppDriver.idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("This account has reached its limit of devices.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Manage devices", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        // The refused sign-in must leave no service of that name in the app's service manager.
        assertNull(DraviNoApp.getExistingInstance().serviceManager.findByName("laRegione"))
        synchronized(stub.state()) {
            // Only the two earlier client names may be present, because the third device got no
            // activation.
            assertEquals(setOf("tablet", "laptop"), stub.state().activations.values.map { it.clientName }.toSet())
        }
        // The refusal carries the account's devices, which the device management screen lists.
        try {
            // Running the task directly surfaces the exception itself, so its code and payload can
            // be checked.
            ServiceRegistrationTask(DeviceAuthController(activity, false), null, "laRegione", "anna@example.org", "lettura-anna", "Phone").call()
            fail("the device limit must refuse the sign-in")
        } catch (e: DeviceLimitException) {
            assertEquals(201, e.code)
            assertEquals(setOf("tablet", "laptop"), e.devices.map { it.clientName }.toSet())
            // The details bundle must hold an equal list under the key devices, read back as
            // AccountDevice parcelables.
            assertEquals(e.devices, e.details.getParcelableArrayList<AccountDevice>("devices"))
        }
    }
}
