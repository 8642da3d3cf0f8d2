/*
 * Launches the app against a ServiceStub and inspects the AdManagerAdView instances in each
 * screen's view tree. One test follows the banners from the request through to the screens and the
 * stored AdsRepository file, then reloads them into a fresh repository. Another turns ad display
 * off in the app configuration before launch and expects no stored file and no ad views. The last
 * rewrites the stub's service data to add a Home hub banner, restarts the stub and scrolls the
 * sections list to check that the hub ad is not duplicated.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.DraviNoApp;
import app.layout3.MyLibraryFragment;
import app.publications2.PublicationsFragment;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Job M1 (display ads): the start asks the service for its banners, each placement hands its ad unit to the ads SDK,
 * whose stand-in loads no ad, and the units are kept for the next start. With ads off through the app's configuration
 * no banner is kept and no slot is filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class AdPlacementsTest {

    private ServiceStub stub;
    /**
     * Null until a test launches the app; tearDown closes the activity only when it is set.
     */
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Closes the activity in lifecycle order (pause, stop, destroy) so the next test
            // starts with no live screen.
            main.pause().stop().destroy();
        }
        stub.stop();
    }

    @Test
    public void thePlacementsAskTheServiceForTheirBannersAndHandEachUnitToTheAdsSdk() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        main = AppDriver.launch();
        AppDriver.answerTheStorageQuestion();
        assertTrue(stub.requests().contains("get-google-ads-banners"));
        // A screen built from now on reads the banners the service gave, once they are kept.
        assertTrue(AppDriver.idleUntil(() -> app.getFileStreamPath("AdsRepository").exists()));

        AppDriver.tap("My Library");
        // The My Library screen has a single slot, which is filled with the downloaded_top unit.
        assertUnits(Collections.singletonList("/1000/laregione.example/downloaded_top"), MyLibraryFragment.class);
        AppDriver.tap(AppDriver.navigationTab(main.get(), "Home"));
        // On Home the units are listed in collect's depth-first order, so the top banner must come
        // before the bottom one in the layout.
        assertUnits(Arrays.asList("/1000/laregione.example/explore_top", "/1000/laregione.example/explore_bottom"),
                PublicationsFragment.class);

        String stored = new String(Files.readAllBytes(app.getFileStreamPath("AdsRepository").toPath()), StandardCharsets.UTF_8);
        // The article bottom unit is not on any screen visited here, yet the kept file still holds
        // it in this exact JSON key order.
        assertTrue(stored, stored.contains("\"unitId\":\"/1000/laregione.example/article_bottom\",\"placement\":\"article\",\"position\":\"bottom\""));
        // A new repository built on the same app, configuration and service manager acts like the
        // next start. It loads the kept units asynchronously, so the test waits until getAd
        // returns a unit.
        AdsRepository nextStart = new AdsRepository(app, app.getAppConfiguration(), app.getServiceManager());
        assertTrue(AppDriver.idleUntil(() -> nextStart.getAd(Placement.ARTICLE, AdPosition.BOTTOM) != null));
        AdUnit unit = nextStart.getAd(Placement.ARTICLE, AdPosition.BOTTOM);
        assertEquals("/1000/laregione.example/article_bottom", unit.getUnitId());
    }

    @Test
    public void withAdsOffNoBannerIsKeptAndNoSlotIsFilled() throws Exception {
        // Set before launch so that the start already sees ads as off.
        DraviNoApp.getExistingInstance().getAppConfiguration().advertisementSettings.isAdvertisementDisplayEnabled = false;
        main = AppDriver.launch();
        AppDriver.answerTheStorageQuestion();
        assertUnits(Collections.emptyList(), PublicationsFragment.class);
        AppDriver.tap("My Library");
        // Earlier tests' apps, whose ads are on, still ask this service when it changes: this app keeps no banners.
        assertFalse(DraviNoApp.getExistingInstance().getFileStreamPath("AdsRepository").exists());
        assertUnits(Collections.emptyList(), MyLibraryFragment.class);
    }

    /** Checks that the screen of {@code type} shows ad views of the units {@code expected}, once it shows. */
    private void assertUnits(List<String> expected, Class<? extends Fragment> type) throws Exception {
        // The result of idleUntil is ignored; the assertEquals that follows reports the actual
        // list if the wait ran out.
        AppDriver.idleUntil(() -> AppDriver.find((FragmentActivity) main.get(), type) != null && expected.equals(adUnits(type)));
        assertEquals(expected, adUnits(type));
    }

    /** The ad units of the ad views on the screen of {@code type}; each is empty, as no ad network answers here. */
    private List<String> adUnits(Class<? extends Fragment> type) {
        List<String> units = new ArrayList<>();
        collect(AppDriver.find((FragmentActivity) main.get(), type).requireView(), units);
        return units;
    }

    /**
     * Walks the tree depth-first with children in index order and does not descend into an ad
     * view. Every ad view found must have no children, meaning no ad was loaded into it.
     */
    private static void collect(View view, List<String> units) {
        if (view instanceof AdManagerAdView) {
            assertEquals("no ad is shown", 0, ((AdManagerAdView) view).getChildCount());
            units.add(((AdManagerAdView) view).getAdUnitId());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), units);
            }
        }
    }

    @Test
    public void theHubsAdRowShowsItsAdOnceAfterTheHubIsScrolledAwayAndBack() throws Exception {
        // Reads the stub's data file from the working directory and inserts an explore top entry
        // for the hub unit just before the topfixed entry. The match depends on the file's exact
        // spacing: if it changes, nothing is replaced and the wait below fails.
        String data = new String(Files.readAllBytes(new File("stubs/servicestub/data/service.json").toPath()), StandardCharsets.UTF_8)
                .replace("{ \"placement\": \"explore\", \"position\": \"topfixed\"", "{ \"placement\": \"explore\", \"position\": \"top\", "
                        + "\"unitId\": \"/1000/laregione.example/explore_hub\" },\n    { \"placement\": \"explore\", \"position\": \"topfixed\"");
        File dataFile = File.createTempFile("service", ".json");
        dataFile.deleteOnExit();
        Files.write(dataFile.toPath(), data.getBytes(StandardCharsets.UTF_8));
        // Stops the stub started in setUp and reassigns the field, so tearDown stops the stub that
        // serves the edited data.
        stub.stop();
        stub = AppDriver.startStub(dataFile);
        main = AppDriver.launch();
        AppDriver.answerTheStorageQuestion();
        assertTrue(AppDriver.idleUntil(() -> DraviNoApp.getExistingInstance().getFileStreamPath("AdsRepository").exists()));
        // Leaving Home and coming back builds Home again after the banners have been kept.
        AppDriver.tap("My Library");
        AppDriver.tap(AppDriver.navigationTab(main.get(), "Home"));
        String hubAd = "/1000/laregione.example/explore_hub";
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find((FragmentActivity) main.get(), PublicationsFragment.class) != null
                && adUnits(PublicationsFragment.class).contains(hubAd)));
        RecyclerView sections = AppDriver.find((FragmentActivity) main.get(), PublicationsFragment.class).requireView()
                .findViewById(ch.laregione.app.R.id.publications_sections);
        // Scrolls down 10 times 400 px, which is 4000 px, then up 20 times 400 px, which is 8000
        // px, more than enough to reach the top again. Idling after each step lets the list lay
        // out and recycle its rows.
        for (int i = 0; i < 10; i++) {
            sections.scrollBy(0, 400);
            AppDriver.idle();
        }
        for (int i = 0; i < 20; i++) {
            sections.scrollBy(0, -400);
            AppDriver.idle();
        }
        // The hub ad must appear once, not once more for each time its row was bound again.
        assertEquals(1, Collections.frequency(adUnits(PublicationsFragment.class), hubAd));
    }
}
