package app.publications2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.catalog2.CatalogCache;
import ch.laregione.app.R;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs C3 (a title's page: masthead and issues) and C5 (follow a title): the Home of a single-title app is its
 * title's page, and Follow adds the title to the reader's publications on the service and takes it away again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class SingleTitleHomeTest {

    private ServiceStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theTitlesPageShowsItsMastheadAndIssuesAndFollowChangesTheFavourites() throws Exception {
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.singleTitleMode = true;
        stub = AppDriver.startStub();
        FragmentActivity main = (FragmentActivity) AppDriver.launch().get();
        // The storage question shows once the device's registration ends, which may be after the first screen.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(AppDriver::storageQuestionShows));
        PublicationsHubTest.openHome(main, PublicationDetailsFragment.class);

        PublicationDetailsFragment page = AppDriver.await(main, PublicationDetailsFragment.class);
        // The page shows the catalogue's first title once the catalogue is stored, and then its issues.
        // Its view is built anew when the device's service registers (the service change), so it is looked up each time.
        AppDriver.idleUntil(() -> "Lago Magazine".equals(masthead(page))
                && AppDriver.texts(page.requireView()).containsAll(Arrays.asList("December 2026", "November 2026")));
        assertEquals("Lago Magazine", masthead(page));
        List<String> shown = AppDriver.texts(page.requireView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("December 2026", "November 2026")));

        int before = stub.requests().size();
        PublicationsHubTest.tapIn(page.requireView(), "Follow");
        String add = "POST rest/mynewspapers/AddMyNewspaper";
        assertTrue(stub.requests().toString(), AppDriver.requestsSince(stub, before, add).contains(add));
        before = stub.requests().size();
        PublicationsHubTest.tapIn(page.requireView(), "Follow");
        String remove = "POST rest/mynewspapers/RemoveMyNewspaper";
        assertTrue(stub.requests().toString(), AppDriver.requestsSince(stub, before, remove).contains(remove));
    }

    private static String masthead(PublicationDetailsFragment page) {
        return ((TextView) page.requireView().findViewById(R.id.publication_details_masthead)).getText().toString();
    }
}
