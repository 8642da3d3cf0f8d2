/*
 * Drives the real Main screen through AppDriver taps against a local ServiceStub server to check
 * what happens when an owned issue's licence has run out. openDownloads signs in, buys three
 * issues, syncs the library and opens the downloads screen, and only then rewrites the stored
 * expiry dates. The first test expects a renewal request and a refusal for the expired issue, but
 * an immediate reader start for a valid one. The second test is offline and expects a notice and
 * no renewal request.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.download.Issue;
import app.layout3.MyLibraryFragment;
import app.layout3.MyLibraryFragment2;
import app.library.db.MyLibraryItemDbAdapter;
import com.evsanor.dravino.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs E1 and D3 (licence checks): an owned issue whose licence ran out opens from the library only once the service
 * renews it (the stand-in refuses every renewal), while an issue within its dates opens the reader at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class IssueExpiryTest {

    /**
     * Milliseconds in one day, used to move expiry dates a day back or a week ahead.
     */
    private static final long DAY = 86400000L;

    private ServiceStub stub;
    /** This test's Main, closed after it: left open, its downloads screen downloads the next test's new issues again. */
    private org.robolectric.android.controller.ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        stub.stop();
    }

    @Test
    public void anExpiredIssueIsRefusedWithoutTheServicesRenewalAndAnIssueWithinItsDatesOpens() throws Exception {
        Activity main = openDownloads();

        // Remembers how many requests the server has seen, so only the requests after the tap are
        // checked.
        int before = stub.requests().size();
        AppDriver.tap("11.12.2026");
        // Exactly one renew-download-license request follows the tap on the expired issue.
        assertEquals("[renew-download-license]", AppDriver.requestsSince(stub, before, "renew-download-license").toString());
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Licence renewal refused")));
        assertNull("the reader is not started", shadowOf(main).getNextStartedActivity());
        AppDriver.tap("OK");

        before = stub.requests().size();
        AppDriver.tap("12.12.2026");
        // A one-element array lets the lambda keep the started intent, because a lambda can only
        // read effectively final locals.
        Intent[] reader = new Intent[1];
        // idleUntil keeps running queued work until the condition holds, and the condition stores
        // the first started intent as soon as it finds one.
        assertTrue(AppDriver.idleUntil(() -> (reader[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals("com.evsanor.dravino.android.NewspaperView", reader[0].getComponent().getClassName());
        assertFalse("no renewal asked", stub.requests().subList(before, stub.requests().size()).contains("renew-download-license"));
    }

    @Test
    public void offlineAnExpiredIssueShowsTheNoticeAndStaysClosed() throws Exception {
        Activity main = openDownloads();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as disconnected Wi-Fi, so the app takes its offline branch
        // and asks for no renewal.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        int before = stub.requests().size();
        AppDriver.tap("11.12.2026");
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Reading access has expired. Go online to renew it.")));
        assertFalse(stub.requests().subList(before, stub.requests().size()).contains("renew-download-license"));
        assertNull("the reader is not started", shadowOf(main).getNextStartedActivity());
    }

    /**
     * The reader's bought issues of Ticino Sera in the library, Main started through the launcher, My Library tab,
     * the downloads screen ("See all"); then the 11.12 issue's licence runs out (its expiry a day back, stored as the
     * licence answer stores it), the others' last a week.
     */
    private Activity openDownloads() throws Exception {
        Service service = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp app = DraviNoApp.getExistingInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (String date : new String[] {"2026-12-10", "2026-12-11", "2026-12-12"}) {
            stub.grantPurchase("anna@example.org", "tise", date);
            // Each purchase is first granted on the server and then ordered, so the app records
            // access to that issue; isAccessGranted confirms the order went through.
            assertTrue(app.component.getIssueFetcher().orderIssue("tise", day.parse(date), service).blockingGet().isAccessGranted());
        }
        // Syncing pulls the three bought issues into the local library catalogue that the screens
        // read.
        assertTrue(app.getMyLibraryCatalog().sync(service));

        controller = AppDriver.launch();
        FragmentActivity main = (FragmentActivity) controller.get();
        AppDriver.tap("My Library");
        AppDriver.tap(AppDriver.viewWithText(AppDriver.await(main, MyLibraryFragment.class).requireView(), "See all"));
        // Waits until the downloads fragment shows both issues the tests tap, before the expiry
        // dates are rewritten.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.find(main, MyLibraryFragment2.class) != null
                && AppDriver.texts(AppDriver.find(main, MyLibraryFragment2.class).requireView()).containsAll(List.of("11.12.2026", "12.12.2026"))));

        for (Issue issue : app.getMyLibraryCatalog().getItemsCopy()) {
            // The issue whose id has that prefix expires one day back; every other issue stays
            // valid for a week, so it opens without a renewal.
            long shift = issue.getIssueId().startsWith("tise20261211") ? -DAY : 7 * DAY;
            issue.expirationDate = new Date(System.currentTimeMillis() + shift);
            // Persists each new expiry to the library table.
            MyLibraryItemDbAdapter.save(issue);
        }
        return main;
    }
}
