/*
 * Drives sign-in, purchase, order and library sync against a local service stub, and checks that
 * the purchased issue shows up in the library exactly once across repeated syncs. setUp must point
 * the app at the stub before signing in, and tearDown stops the stub after each test.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.DraviNoApp;
import app.api.NdRequest;
import com.evsanor.dravino.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job E4 (library sync): an issue the service put into the user's library arrives in My Library after a sync, once only however often it syncs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class MyLibrarySyncTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // Routes the app's current server to the stub; this comes before signIn so the sign-in
        // request reaches the stub.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aBoughtIssueAppearsOnceInTheLibraryAfterSync() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        MyLibraryCatalog library = app.getMyLibraryCatalog();
        java.util.Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12");
        // Before the purchase the library has no such issue.
        assertNull(library.findByPrefixAndDate("tise", day));

        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        // blockingGet waits on this thread for the order's result.
        assertTrue(app.component.getIssueFetcher().orderIssue("tise", day, service).blockingGet().isAccessGranted());

        assertTrue(library.sync(service));
        Issue issue = library.findByPrefixAndDate("tise", day);
        assertNotNull(issue);
        // A second sync must merge rather than add, which the count of one below checks.
        assertTrue(library.sync(service));
        assertEquals(1, library.getItemsByCid("tise").size());
    }
}
