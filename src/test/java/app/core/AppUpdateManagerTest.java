/*
 * Drives Main through Robolectric against a local ServiceStub server to check the in-app update
 * flow. With no update, the manager stores no ask time and no activity is started. When the
 * manager receives an install state event, it shows a snackbar offering a restart. The manager
 * under test is the one Main creates at start, reached through getAppUpdateManager.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;
import app.DraviNoApp;
import app.api.NdRequest;
import com.evsanor.dravino.android.oem.Main;
import com.google.android.material.snackbar.Snackbar;
import install.InstallEvent;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/** Job A8 (in-app update): with no update in the store nothing is offered; a downloaded update offers a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class AppUpdateManagerTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void noUpdateIsOfferedAndADownloadedUpdateOffersARestart() throws Exception {
        Main main = AppDriver.closedAfterTheTest(Robolectric.buildActivity(Main.class).setup()).get();
        // Advances the main looper clock by one second and runs the tasks that fall due, so the
        // update check posted at start has finished before it is inspected.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppUpdateManager updates = main.getAppUpdateManager();
        assertNotNull("Main checks for an update at start", updates);
        assertFalse("no update: the ask time is not stored",
                DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().contains("update_version_last_time_ask"));
        // A null next activity shows that no store or update screen was opened.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        updates.onStateUpdate(new InstallEvent(11, 0));
        // The snackbar is shown through the main looper, so the looper must be idled before its
        // views exist in the window.
        ShadowLooper.idleMainLooper();
        TextView message = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("An update has been downloaded.", message.getText().toString());
        TextView restart = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Restart", restart.getText().toString());
    }
}
