/*
 * Records the analytics log lines written while the app is driven through two screens. setUp
 * clears the catalog cache, starts the stub and plants a Timber tree that keeps the trimmed
 * message of every log call tagged Analytics. Each assertion looks only at the newest entries.
 * tearDown pauses, stops and destroys the launched activity, stops the stub and uproots the tree,
 * so later tests collect nothing.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import app.catalog2.CatalogCache;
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
import timber.log.Timber;

/**
 * Job M4 (analytics): the tracker the app builds (AnalyticsEventTracker, in the composite tracker) gets the
 * navigation events of the screens the reader opens and writes them to the app's log (read here as it is written).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class NavigationAnalyticsTest {

    /**
     * The list is synchronized because the tree is called on whatever thread logs, and it keeps
     * growing for the whole test.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final Timber.Tree log = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Only the Analytics tag counts; all other log lines are ignored.
            if ("Analytics".equals(tag)) {
                events.add(message.trim());
            }
        }
    };
    private ServiceStub stub;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        CatalogCache.catalogs.clear();
        stub = AppDriver.startStub();
        Timber.plant(log);
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        stub.stop();
        Timber.uproot(log);
    }

    @Test
    public void theScreensTheReaderOpensAreLoggedAsAnalyticsEvents() throws Exception {
        main = AppDriver.launch();
        AppDriver.tap("Yes");
        assertEquals("screen_PR_Catalog", events.get(events.size() - 1));

        // home is the event count before the tap, so the sublist holds only the events that the My
        // Library tap produced, in the order they were logged.
        int home = events.size();
        AppDriver.tap("My Library");
        assertEquals(Arrays.asList("screen_PR_Bookmarks All", "PR_SourceAndFeed"), events.subList(home, events.size()));
    }
}
