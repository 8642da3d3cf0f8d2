package feed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import app.DraviNoApp;
import app.api.NdRequest;
import app.config.AppConfig;
import com.evsanor.dravino.android.oem.Main;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import servicestub.ServiceStub;
import testsupport.ShadowSaxXml;

/** Job B1 (home screen chosen by config): with a news feed configured, the Home route shows the feed home (HomeFragment) and lays out its flow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class FeedHomeTest {

    private ServiceStub stub;
    private Main main;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), Main.class.getName());
        main = Robolectric.buildActivity(Main.class, launch).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void anAppWithANewsFeedShowsTheFeedHome() throws Exception {
        params().newsFeedApi = AppConfig.NewsFeedApi.HomeFeed;
        assertTrue(openHome() instanceof HomeFragment);
    }

    private static AppConfig.OemBuildParams params() {
        return DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams;
    }

    private Fragment openHome() throws InterruptedException {
        DraviNoApp.getExistingInstance().getRouter().openNewsfeed(main.getRouterFragment(), "");
        idle();
        List<Fragment> shown = main.getRouterFragment().getChildFragments();
        return shown.get(shown.size() - 1);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
