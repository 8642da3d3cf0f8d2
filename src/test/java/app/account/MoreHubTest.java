package app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.DraviNoApp;
import app.api.NdRequest;
import app.config.AppConfig;
import app.listeners2.SettingsHostFragment;
import ch.laregione.app.R;
import com.evsanor.dravino.android.oem.Main;
import customerservice.CustomerServiceFragment;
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

/** Jobs A5, A6, L4 (bottom navigation, the "More" hub, customer service): tabs open the hub, its rows open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class MoreHubTest {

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
    public void moreTabOpensTheHubAndItsSettingsRowOpensSettings() throws Exception {
        Main main = startAndOpenMore();
        View hub = find(main.getSupportFragmentManager(), MoreFragment.class).requireView();
        for (int id : new int[] {R.id.button_settings, R.id.button_feedback, R.id.button_about}) {
            assertTrue(hub.findViewById(id).isShown());
        }
        assertEquals("customer support is off in this build", View.GONE, hub.findViewById(R.id.button_customer_service).getVisibility());

        hub.findViewById(R.id.button_settings).performClick();
        idle();
        assertNotNull("the Settings row opens the settings", find(main.getSupportFragmentManager(), SettingsHostFragment.class));
    }

    @Test
    public void customerServiceRowMailsTheConfiguredSupportAddress() throws Exception {
        AppConfig config = DraviNoApp.getExistingInstance().getAppConfiguration();
        config.featureFlags.isShowCustomerSupport = true;
        config.settingsOption.prefFeedbackEmail = "help@example.org";
        Main main = startAndOpenMore();
        View hub = find(main.getSupportFragmentManager(), MoreFragment.class).requireView();

        hub.findViewById(R.id.button_customer_service).performClick();
        idle();
        View page = find(main.getSupportFragmentManager(), CustomerServiceFragment.class).requireView();
        assertEquals(View.GONE, page.findViewById(R.id.customer_service_phone).getVisibility());
        page.findViewById(R.id.customer_service_email).performClick();

        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"help@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Customer service", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private static Main startAndOpenMore() throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        main.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        idle();
        assertNotNull("the More tab shows the hub", find(main.getSupportFragmentManager(), MoreFragment.class));
        return main;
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
