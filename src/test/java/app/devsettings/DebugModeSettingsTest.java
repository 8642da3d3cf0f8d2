/*
 * Checks that DebugModeSettings, built from the app's own settings, server list and service
 * objects, switches the request target between two local ServiceStub servers. Choosing a server by
 * name updates NdRequest's current key, stores the choice in the server list's shared preferences
 * and activates a device account on that server. Turning the debug flag off sends requests back to
 * the Productive entry, while the stored choice stays.
 */
package app.devsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.DraviNoApp;
import app.api.NdRequest;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;
import servicestub.StubState;

/** Job L6 (developer settings): switching the server keeps the choice and registers the device on the new server. */
@RunWith(RobolectricTestRunner.class)
public class DebugModeSettingsTest {

    private ServiceStub productive;
    private ServiceStub qa;

    @Before
    public void setUp() throws Exception {
        productive = ServiceStub.start(0);
        qa = ServiceStub.start(0);
        // Both server names are mapped to this test's servers, so the switch shows in which server
        // gets the activation.
        NdRequest.serverUrls.put("Productive", productive.xmlUrl());
        NdRequest.serverUrls.put("test/qa", qa.xmlUrl());
    }

    @After
    public void tearDown() {
        productive.stop();
        qa.stop();
    }

    @Test
    public void switchingTheServerStoresItAndRegistersThereAndDebugOffGoesBackToProductive() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        // As SettingsComponentImpl builds it for the settings' Debug section.
        DebugModeSettings settings = new DebugModeSettings(app.getUserSettings(), app.getAppComponent().getServerList(),
                app.getResourceUrlDownloader(), app.getServiceRepository(), app.getServiceManager());
        assertEquals("Productive", settings.getToken());

        settings.findByName("test/qa");

        assertEquals("test/qa", NdRequest.currentServerKey);
        assertEquals("test/qa", settings.getToken());
        // getCount reports the chosen server's position in NdRequest's list of server names.
        assertEquals(Arrays.asList(NdRequest.getServerNames()).indexOf("test/qa"), settings.getCount());
        assertEquals("test/qa", app.getAppComponent().getServerList().getSharedPrefs().getString("debug_mode.server_mode", null));
        synchronized (qa.state()) {
            // One activation on the new server shows that registration ran once, for the device
            // rather than for a signed-in user.
            assertEquals(1, qa.state().activations.size());
            StubState.Activation activation = qa.state().activations.values().iterator().next();
            assertTrue(activation.isDeviceAccount());
            assertEquals(app.deviceId.getPrefixedId(), activation.deviceUserName);
        }

        // Debug mode off: requests go to production again; the chosen server stays stored for the next time.
        settings.withFlag(false);
        assertEquals("Productive", NdRequest.currentServerKey);
        // The default of true makes this assertion fail if the key is missing, so the flag must
        // have been written as false.
        assertFalse(app.getUserSettings().getMainPrefs().getBoolean("debug_mode", true));
        assertEquals("test/qa", settings.getToken());
    }
}
