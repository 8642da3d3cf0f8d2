package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.datastore.preferences.protobuf.e_2;
import app.social.IssueFilter;
import com.evsanor.dravino.android.core.Service;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Page sets (job H3) on the service, through the app's page-set requests as sharing and the page picker make them: the
 * picked pages of an issue are posted as a page set, whose direct link is what is shared and which loads back with
 * its issue and pages; pages the issue lacks are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PageSetRequestsTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void pickedPagesBecomeAPageSetWithALinkAndLoadBack() throws Exception {
        Service anna = AppDriver.signIn("anna@example.org", "lettura-anna");
        String id = (String) PagesetRequests.postPagesRequest(anna, "tise2026121200000000001001", Set.of(2, 3)).blockingGet();

        String link = (String) new e_2(16).apply(PagesetRequests.directLinkRequest(anna, id).blockingGet());
        assertTrue(link, link.startsWith("http") && link.endsWith("/p/" + id));
        IssueFilter loaded = PagesetRequests.loadPageSet(anna, null, id).blockingGet();
        assertEquals("tise2026121200000000001001", loaded.key);
        assertEquals(Set.of(2, 3), loaded.selectedIds);

        try {
            PagesetRequests.postPagesRequest(anna, "tise2026121200000000001001", Set.of(99)).blockingGet();
            fail("a page the issue lacks was saved");
        } catch (RuntimeException refused) {
            assertEquals(1, stub.state().pageSets.size());
        }
    }
}
