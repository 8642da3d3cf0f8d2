package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import app.DraviNoApp;
import app.account.MoreFragment;
import app.api.NdRequest;
import ch.laregione.app.R;
import com.evsanor.dravino.android.oem.Main;
import databinding.FragmentSettinsAllBinding;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Jobs L1 and L6 (settings, developer settings), from More › Settings: "For publishers" shows the address to write to;
 * debug mode switched off after a switch to a test server sends the app back to the productive server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class PublishersAndDebugModeTest {

    private ServiceStub productive;
    private ServiceStub qa;
    private Main main;
    private FragmentSettinsAllBinding settings;

    @Before
    public void setUp() throws Exception {
        NdRequest.currentServerKey = "Productive";  // static: an earlier test may have switched it
        DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().edit()
                .remove("debug_mode").remove("debug_mode.server_mode").commit();
        productive = AppDriver.startStub();
        qa = ServiceStub.start(0);
        NdRequest.serverUrls.put("test/qa", qa.xmlUrl());
        main = (Main) AppDriver.launch().get();
        AppDriver.tap(main.findViewById(R.id.tab_more).findViewById(R.id.root_view));
        AppDriver.tap(AppDriver.find(main, MoreFragment.class).requireView().findViewById(R.id.button_settings));
        settings = AppDriver.find(main, SettingsFragment.class).getBinding();
    }

    @After
    public void tearDown() {
        NdRequest.currentServerKey = "Productive";
        productive.stop();
        qa.stop();
    }

    @Test
    public void forPublishersShowsTheAddressToWriteTo() throws Exception {
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains(
                "Would you like to publish your newspaper or magazine in laRegione? Write to us: publishing@laregione.ch"));
    }

    @Test
    public void debugModeOffReturnsToTheProductiveServer() throws Exception {
        for (int i = 0; i < 3; i++) {
            settings.sectionInfo.itemVersion.performClick();  // three quick taps on the version unlock the Debug section
        }
        AppDriver.idle();
        View debugMode = settings.sectionDebug.itemDebugMode.findViewById(R.id.checkbox);
        AppDriver.tap(debugMode);
        assertTrue(DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().getBoolean("debug_mode", false));

        AppDriver.tap(settings.sectionDebug.itemServiceName);
        // The server list is the last list dialog shown (in one clean run a platform dialog showed after it).
        ListView servers = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                servers = ((AlertDialog) dialog).getListView();
            }
        }
        for (int i = 0; i < servers.getCount(); i++) {
            if ("test/qa".equals(servers.getAdapter().getItem(i).toString())) {
                servers.performItemClick(servers.getAdapter().getView(i, null, servers), i, i);
            }
        }
        AppDriver.idle();
        assertEquals("test/qa", NdRequest.currentServerKey);

        AppDriver.tap(debugMode);
        assertTrue("debug mode off goes back to the productive server",
                AppDriver.idleUntil(() -> "Productive".equals(NdRequest.currentServerKey)));
        assertTrue(!DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().getBoolean("debug_mode", true));
    }
}
