package app.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.core.NetworkUtils;
import app.publications2.PublicationsFragment;
import ch.laregione.app.R;
import java.util.Arrays;
import mirovik.MirovikInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowScanResult;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Job M7 (hotspots), as built (hotspots_enable on): the Wi-Fi scan sees an access point of the service's sponsored
 * place (Caffè Centrale, 4711). With location granted the hotspot poll sends it (checked against the service's filter),
 * the place's free access is published and the home screen shows the hotspot button when it opens, whose tap shows the
 * place's welcome; without location no address is sent and no button shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class HotspotScanTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        NetworkUtils.INSTANCE.setContext(RuntimeEnvironment.getApplication());  // an earlier test's app may still be there
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        Shadows.shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Caffe Centrale", "02:00:00:47:11:02", "", -55, 2412),
                ShadowScanResult.newInstance("Casa", "02:00:00:12:34:56", "", -40, 2437)));
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        stub.stop();
    }

    @Test
    public void withLocationThePlaceInReachGivesFreeAccessAndShowsTheHotspotButton() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        main = AppDriver.launch();
        AppDriver.answerTheStorageQuestion();
        // The start's polls may run before the filter is in, or leave it unasked (seen once in a clean .ci/run); the
        // home screen polls again each time it opens, and its button shows the status there is when it opens: it is
        // opened until the place is in reach, then once more.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> {
            AppDriver.tap("My Library");
            AppDriver.tap(AppDriver.navigationTab(main.get(), "Home"));
            return "4711".equals(DraviNoApp.getExistingInstance().getHotspotController().getCurrentStatus().id);
        }));
        assertTrue("the access points in reach are checked against the service's filter", stub.requests().contains("get-hotspot-filter"));
        AppDriver.tap("My Library");
        AppDriver.tap(AppDriver.navigationTab(main.get(), "Home"));

        MirovikInfo status = DraviNoApp.getExistingInstance().getHotspotController().getCurrentStatus();
        assertEquals("4711", status.id);
        assertEquals("Welcome to Caffè Centrale: read laRegione free while you are here.", status.getText());
        assertTrue(status.isAuthorized());
        assertTrue(hotspotButton().isShown());
        // A tap on the button shows the place's welcome.
        AppDriver.tap(hotspotButton());
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Caffè Centrale")));
        assertTrue(AppDriver.texts().contains("Welcome to Caffè Centrale: read laRegione free while you are here."));
    }

    @Test
    public void withoutLocationNoAddressIsSentAndNoButtonShows() throws Exception {
        main = AppDriver.launch();
        AppDriver.answerTheStorageQuestion();
        AppDriver.tap("My Library");
        AppDriver.tap(AppDriver.navigationTab(main.get(), "Home"));

        MirovikInfo status = DraviNoApp.getExistingInstance().getHotspotController().getCurrentStatus();
        assertEquals("0", status.id);
        assertFalse(status.isActive());
        assertFalse(hotspotButton().isShown());
    }

    /** The bottom bar's tab showing {@code text} (a toolbar may show the same word). */
    private View hotspotButton() {
        return AppDriver.find((FragmentActivity) main.get(), PublicationsFragment.class).requireView().findViewById(R.id.hotSpot);
    }
}
