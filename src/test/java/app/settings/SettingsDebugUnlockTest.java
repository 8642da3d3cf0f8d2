/*
 * Starts Main against a local service stub, opens More › Settings, and checks that three taps on
 * the version both enable debug in the settings repository and make the Debug section visible.
 * Setup maps the current server key to the stub before the activity is built.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import app.account.MoreFragment;
import app.api.NdRequest;
import ch.laregione.app.R;
import com.evsanor.dravino.android.oem.Main;
import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;
import databinding.FragmentSettinsAllBinding;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/** Job L6 (developer settings): three quick taps on the version turn debug on and show the Debug section at once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class SettingsDebugUnlockTest {

    private ServiceStub stub;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // This has to happen before Main is built so that requests made during start-up reach the
        // stub.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        Main main = AppDriver.closedAfterTheTest(Robolectric.buildActivity(Main.class).setup()).get();
        main.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        AppDriver.await(main, MoreFragment.class).requireView().findViewById(R.id.button_settings).performClick();
        settings = AppDriver.await(main, SettingsFragment.class);
        // If no SettingsFragment is found, the failure shows here with a message, rather than as a
        // NullPointerException later in the test.
        assertNotNull("More › Settings shows the settings", settings);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void threeQuickTapsOnTheVersionShowTheDebugSection() throws Exception {
        FragmentSettinsAllBinding binding = settings.getBinding();
        // The section starts GONE, so the later VISIBLE check shows that the taps changed it and
        // that it was not already visible.
        assertEquals(View.GONE, binding.sectionDebug.container.getVisibility());
        for (int i = 0; i < 3; i++) {
            binding.sectionInfo.itemVersion.performClick();
        }
        // The main looper is given time to run the work the taps posted before either the
        // repository flag or the view is checked.
        AppDriver.idle(10);
        assertTrue(settings.getViewModel().getSettingsRepository().isDebugEnabled());
        assertEquals(View.VISIBLE, binding.sectionDebug.container.getVisibility());
    }
}
