package app.layout3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Job E1 (My Library): the tab lists the library's issues newest first with their title and date; "See all" opens
 * the downloads screen with every issue; tapping an issue opens it in the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class MyLibraryTabTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> launched;
    private FragmentActivity main;

    /** Three bought issues of Ticino Sera in the reader's library, Main started through the launcher, My Library tab. */
    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        Service service = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp app = DraviNoApp.getExistingInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (String date : new String[] {"2026-12-10", "2026-12-12", "2026-12-11"}) {
            stub.grantPurchase("anna@example.org", "tise", date);
            assertTrue(app.component.getIssueFetcher().orderIssue("tise", day.parse(date), service).blockingGet().isAccessGranted());
        }
        assertTrue(app.getMyLibraryCatalog().sync(service));
        launched = AppDriver.launch();
        main = (FragmentActivity) launched.get();
        AppDriver.tap("My Library");
    }

    @After
    public void tearDown() {
        // Main closes as it does when the reader leaves the app: its library and download-service listeners go.
        launched.pause().stop().destroy();
        stub.stop();
    }

    private static List<String> dates(View root) {
        List<String> dates = new ArrayList<>();
        for (String text : AppDriver.texts(root)) {
            if (text.matches("\\d\\d\\.12\\.2026")) {
                dates.add(text);
            }
        }
        return dates;
    }

    @Test
    public void theTabListsTheIssuesNewestFirstAndSeeAllOpensTheDownloads() throws Exception {
        View strip = AppDriver.find(main, MyLibraryFragment.class).requireView().findViewById(R.id.downloads_recycler_view);
        AppDriver.idleUntil(() -> dates(strip).size() >= 2);
        List<String> shown = AppDriver.texts(strip);
        assertEquals(shown.toString(), "Ticino Sera", shown.get(shown.indexOf("12.12.2026") - 1));
        assertEquals(List.of("12.12.2026", "11.12.2026"), dates(strip).subList(0, 2));

        AppDriver.tap(AppDriver.viewWithText(AppDriver.find(main, MyLibraryFragment.class).requireView(), "See all"));
        MyLibraryFragment2 downloads = AppDriver.find(main, MyLibraryFragment2.class);
        assertNotNull("the downloads screen is open", downloads);
        assertEquals(List.of("12.12.2026", "11.12.2026", "10.12.2026"), dates(downloads.requireView()));
    }

    @Test
    public void tappingAnIssueOpensItInTheReader() throws Exception {
        assertNull(shadowOf(main).getNextStartedActivity());
        AppDriver.tap("11.12.2026");
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals("com.evsanor.dravino.android.NewspaperView", reader.getComponent().getClassName());
        assertTrue(reader.toUri(0), reader.toUri(0).contains("tise20261211"));
    }
}
