package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.account.MoreFragment;
import app.api.NdRequest;
import ch.laregione.app.R;
import com.evsanor.dravino.android.oem.Main;
import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;
import databinding.FragmentSettinsAllBinding;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import servicestub.ServiceStub;

/** Job L6 (developer settings): three quick taps on the version turn debug on and show the Debug section at once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class SettingsDebugUnlockTest {

    private ServiceStub stub;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        main.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        idle();
        find(main.getSupportFragmentManager(), MoreFragment.class).requireView().findViewById(R.id.button_settings).performClick();
        idle();
        settings = find(main.getSupportFragmentManager(), SettingsFragment.class);
        assertNotNull("More › Settings shows the settings", settings);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void threeQuickTapsOnTheVersionShowTheDebugSection() throws Exception {
        FragmentSettinsAllBinding binding = settings.getBinding();
        assertEquals(View.GONE, binding.sectionDebug.container.getVisibility());
        for (int i = 0; i < 3; i++) {
            binding.sectionInfo.itemVersion.performClick();
        }
        idle();
        assertTrue(settings.getViewModel().getSettingsRepository().isDebugEnabled());
        assertEquals(View.VISIBLE, binding.sectionDebug.container.getVisibility());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
