package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.download.Issue;
import ch.laregione.app.R;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Job G2's "Page view": the article pager's popup (its more tool) opens the article's page in the reader. Anna bought
 * and downloaded the issue of the derby article, which the article link opens in the pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class ArticlePopupPageViewTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        AppDriver.useWifi(true);
        stub = AppDriver.startStub();
        AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void thePopupsPageViewOpensTheArticlesPageInTheReader() throws Exception {
        ActivityController<? extends Activity> main = AppDriver.launchOnArticle(ArticlePagerTest.DERBY);
        Issue issue = downloadTheIssue();
        ArticleFragment pager = AppDriver.find((FragmentActivity) main.get(), ArticleFragment.class);
        assertNotNull(pager);
        AppDriver.tap(pager.requireView().findViewById(R.id.tools_more_icon));
        AppDriver.tap("Page view");

        Intent reader = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(AppDriver.texts().toString(), reader);
        assertEquals(NewspaperView.class.getName(), reader.getComponent().getClassName());
        assertEquals(issue.getIssueId(), reader.getStringExtra("issue_id"));
        assertEquals(ArticlePagerTest.DERBY, reader.getStringExtra("article_id"));
        // The reader shows the article's page (12).
        ActivityController<NewspaperView> opened = Robolectric.buildActivity(NewspaperView.class, reader).setup();
        NewspaperView view = opened.get();
        try {
            assertTrue(AppDriver.idleUntil(() -> view.renderView != null && view.renderView.currentPage != null
                    && view.renderView.currentPage.index == 12));
        } finally {
            // A reader left open would still take the reader events (the app's event bus) of later tests.
            opened.pause().stop().destroy();
        }
    }

    /** Anna's issue of the derby, ordered from the service and downloaded into her library. */
    private Issue downloadTheIssue() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        Service service = app.getServiceManager().getCurrentService();
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12");
        assertTrue(app.component.getIssueFetcher().orderIssue("tise", date, service).blockingGet().isAccessGranted());
        assertTrue(app.getMyLibraryCatalog().sync(service));
        Issue issue = app.getMyLibraryCatalog().findByPrefixAndDate("tise", date);
        issue.startAsync(true);
        long end = System.currentTimeMillis() + 90_000;
        while (!issue.hasDownloadFlag() && System.currentTimeMillis() < end) {
            AppDriver.idle(1);
        }
        assertTrue(stub.requests().toString(), issue.hasDownloadFlag());
        return issue;
    }
}
