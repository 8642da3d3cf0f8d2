/*
 * Checks which fragment ends up on top of the router when the news-feed route opens, for three
 * settings of the app's OEM build parameters. The default gives PublicationsFragment,
 * singleTitleMode gives PublicationDetailsFragment flagged as home, and the HomeFeed news feed API
 * gives HomeFragment. Before each test, a service stub starts, the XML client is pointed at it,
 * and Main is launched through a launcher intent. Each test then changes the parameters.
 */
package feed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import app.DraviNoApp;
import app.api.NdRequest;
import app.config.AppConfig;
import app.publications2.PublicationDetailsFragment;
import app.publications2.PublicationsFragment;
import com.evsanor.dravino.android.oem.Main;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job B1 (home screen chosen by config): the Home route shows the publications hub here, a single title's page, or the feed home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class HomeScreenTest {

    private ServiceStub stub;
    private ActivityController<Main> launched;
    private Main main;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // Replaces the current server's URL with the stub's, so the app's XML requests go to the
        // stub.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), Main.class.getName());
        // setup() takes Main through create, start and resume before the test body runs.
        launched = Robolectric.buildActivity(Main.class, launch).setup();
        main = launched.get();
        // Ten rounds of half a second of main-looper time each, with short sleeps in between, let
        // the start-up work run.
        AppDriver.idle(10);
    }

    @After
    public void tearDown() {
        // Main is closed: a screen it leaves would lay out its rows while the next test's application is set up.
        launched.pause().stop().destroy();
        stub.stop();
    }

    @Test
    public void thisAppsHomeIsThePublicationsHub() throws Exception {
        assertTrue(openHome() instanceof PublicationsFragment);
    }

    @Test
    public void aSingleTitleAppShowsThatTitlesPageAsHome() throws Exception {
        // The flag is set on the live configuration after Main started and before the route opens.
        params().singleTitleMode = true;
        Fragment home = openHome();
        assertTrue(home instanceof PublicationDetailsFragment);
        assertTrue(home.getArguments().getBoolean("IS_HOME"));
    }

    @Test
    public void anAppWithANewsFeedShowsTheFeedHome() throws Exception {
        params().newsFeedApi = AppConfig.NewsFeedApi.HomeFeed;
        assertTrue(openHome() instanceof HomeFragment);
    }

    /**
     * The running app's shared build parameters, which the tests change in place.
     */
    private static AppConfig.OemBuildParams params() {
        return DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams;
    }

    /**
     * Opens the news-feed route with an empty second argument, idles, and then returns the
     * router's last child fragment, which is the one shown.
     */
    private Fragment openHome() throws InterruptedException {
        DraviNoApp.getExistingInstance().getRouter().openNewsfeed(main.getRouterFragment(), "");
        AppDriver.idle(10);
        List<Fragment> shown = main.getRouterFragment().getChildFragments();
        return shown.get(shown.size() - 1);
    }
}
