/*
 * Launches the app's main activity against the stub service, then reads Robolectric's captured log
 * for lines tagged Braze. It checks two things: the content card subscriber was registered for
 * update events, and the SDK reported that it lacks an API key. setUp and tearDown bracket each
 * run. They clear the static catalogue cache, start and stop the stub, and raise and restore the
 * Braze log level so the verbose messages the assertions need are logged at all.
 */
package app.catalog3;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import app.catalog2.CatalogCache;
import com.braze.support.BrazeLogger;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Job M5 (Braze content cards): the home screen hands its content card subscriber to Braze and asks for the cards;
 * Braze, which has no API key in this build (and no server here), refuses to act.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class ContentCardsRequestTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        // The catalogue cache is static, so entries left by an earlier test would otherwise leak
        // into this launch.
        CatalogCache.catalogs.clear();
        stub = AppDriver.startStub();
        // The subscriber registration message is only logged at verbose level; without this the
        // wait below would never succeed.
        BrazeLogger.setLogLevel(Log.VERBOSE);
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Steps the activity through its lifecycle in the platform's order before the stub
            // goes away, so nothing is still calling it afterwards.
            main.pause().stop().destroy();
        }
        stub.stop();
        // Puts the level back, because the logger setting is global and outlives this test.
        BrazeLogger.setLogLevel(Log.INFO);
    }

    @Test
    public void theHomeScreenAsksBrazeForTheContentCards() throws Exception {
        main = AppDriver.launch();
        AppDriver.tap("Yes");

        // Polls until a Braze line names the subscriber class; on timeout the whole Braze log
        // becomes the failure message.
        assertTrue(brazeLog().toString(), AppDriver.idleUntil(() ->
                brazeLog().stream().anyMatch(line -> line.contains("ContentCardsUpdatedEvent app.catalog3.ContentCardsSubscriber"))));
        List<String> braze = brazeLog();
        assertTrue(braze.contains("API key not present. Actions will not be performed on the SDK."));
    }

    /**
     * Keeps only entries whose tag is non-null and starts with "Braze", and returns their messages
     * in logging order.
     */
    private static List<String> brazeLog() {
        return ShadowLog.getLogs().stream().filter(item -> item.tag != null && item.tag.startsWith("Braze"))
                .map(item -> item.msg).collect(Collectors.toList());
    }
}
