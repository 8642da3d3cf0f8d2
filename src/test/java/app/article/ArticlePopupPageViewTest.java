package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import ch.laregione.app.R;
import com.evsanor.dravino.android.NewspaperView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Job G2's "Page view": the article pager's popup (its more tool) opens the article's page in the reader. Anna bought
 * the issue of the derby article, which the article link opens in the pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class ArticlePopupPageViewTest {

    private ServiceStub stub;
    private com.evsanor.dravino.android.core.Service anna;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        anna = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
    }

    @After
    public void tearDown() {
        AppDriver.useWifi(false);
        stub.stop();
    }

    /** The pager's Page view orders the issue not yet in the library, which downloads and opens on the article's page. */
    @Test
    public void thePopupsPageViewOpensTheArticlesPageInTheReader() throws Exception {
        pageViewOpensTheArticlesPageInTheReader(true, false);
    }

    /** On mobile data under "Wi-Fi only" Page view asks before the issue's download; Proceed downloads it and opens it. */
    @Test
    public void onMobileDataThePopupsPageViewOpensTheArticlesPageOnceTheReaderProceeds() throws Exception {
        pageViewOpensTheArticlesPageInTheReader(false, false);
    }

    /**
     * The issue in anna's library, not downloaded, on mobile data: Page view opens the reader at once, which asks;
     * Cancel holds the download back and the reader stays, telling of no missing files. Page view again then asks,
     * and Proceed downloads the issue and opens it on the article's page.
     */
    @Test
    public void onMobileDataThePopupsPageViewOpensALibraryIssueOnTheArticlesPage() throws Exception {
        pageViewOpensTheArticlesPageInTheReader(false, true);
    }

    private void pageViewOpensTheArticlesPageInTheReader(boolean wifi, boolean inLibrary) throws Exception {
        AppDriver.useWifi(wifi);
        DraviNoApp app = DraviNoApp.getExistingInstance();
        if (inLibrary) {
            java.util.Date day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse("2026-12-12");
            assertTrue(app.component.getIssueFetcher().orderIssue("tise", day, anna).blockingGet().isAccessGranted());
            assertTrue(app.getMyLibraryCatalog().sync(anna));
        }
        ActivityController<? extends Activity> main = AppDriver.launchWithTheCatalogueStored();
        AppDriver.openLink(main, "laregione://laregione.ch/open?article_id=" + ArticlePagerTest.DERBY);
        FragmentActivity activity = (FragmentActivity) main.get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(activity, ArticleFragment.class) != null));
        if (inLibrary) {
            AppDriver.tap(AppDriver.find(activity, ArticleFragment.class).requireView().findViewById(R.id.tools_more_icon));
            AppDriver.tap("Page view");
            ActivityController<NewspaperView> declined = Robolectric.buildActivity(NewspaperView.class, nextReader(activity)).setup();
            AppDriver.tap("Cancel");
            assertTrue(AppDriver.idleUntil(() -> app.getMyLibraryCatalog().findIssue("tise2026121200000000001001").isInProgress()));
            assertFalse("the reader closed: " + ShadowToast.getTextOfLatestToast(), declined.get().isFinishing());
            declined.pause().stop().destroy();
        }
        AppDriver.tap(AppDriver.find(activity, ArticleFragment.class).requireView().findViewById(R.id.tools_more_icon));
        AppDriver.tap("Page view");
        if (!wifi) {
            AppDriver.tap("Proceed");
        }

        Intent reader = nextReader(activity);
        assertEquals("tise2026121200000000001001", reader.getStringExtra("issue_id"));
        assertEquals(ArticlePagerTest.DERBY, reader.getStringExtra("article_id"));
        // The reader shows the article's page (12).
        ActivityController<NewspaperView> opened = Robolectric.buildActivity(NewspaperView.class, reader).setup();
        NewspaperView view = opened.get();
        try {
            assertTrue("finishing " + view.isFinishing() + ", page " + (view.renderView.currentPage == null ? null : view.renderView.currentPage.index),
                    AppDriver.idleUntil(() -> view.renderView != null && view.renderView.currentPage != null
                    && view.renderView.currentPage.index == 12));
        } finally {
            // A reader or Main left open would still take the app's events (its event bus) in later tests.
            opened.pause().stop().destroy();
            main.pause().stop().destroy();
        }
    }

    /** The reader's intent that {@code activity} starts next (idling, at most 80 s). */
    private Intent nextReader(Activity activity) throws Exception {
        Intent[] reader = new Intent[1];
        for (int i = 0; i < 4 && reader[0] == null; i++) {
            AppDriver.idleUntil(() -> (reader[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        }
        assertNotNull(stub.requests().toString(), reader[0]);
        assertEquals(NewspaperView.class.getName(), reader[0].getComponent().getClassName());
        return reader[0];
    }
}
