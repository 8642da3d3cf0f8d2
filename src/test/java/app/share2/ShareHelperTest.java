/*
 * Calls ShareHelper.shareArticleText three times, each with less context. With an article, the
 * subject is its title and the text has an issue header. With only an issue, the subject is the
 * issue name with a long date and the text has a short-date header. With neither, the given text
 * is both subject and text. The service's online view URL points at a local stub before
 * AppDriver.article builds the article, and sharedIntent unwraps the send intent from each
 * chooser.
 */
package app.share2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.layout4.Article;
import app.layout4.Issue;
import com.evsanor.dravino.android.core.Service;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/** Job G6 (share article or pages): the chooser gets the article's title as subject and the text under an issue header. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theSubjectIsTheArticleTitleElseTheIssueElseTheText() {
        Service service = new Service();
        service.name = "laRegione";
        service.onlineViewUrl = stub.restUrl();
        Article article = AppDriver.article(service, "tise2026121200000000001001001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Taking the name from the article's issue ref lets the issue-only case reuse the same
        // publication name without writing it into the expected strings.
        String name = article.issueRef.getName();

        ShareHelper.shareArticleText(activity, article, null, "https://example.org/a/1");
        Intent shared = sharedIntent(activity);
        assertEquals("New ferry timetable on Lake Lugano", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(name + " 12.12.2026\n\nhttps://example.org/a/1", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", shared.getType());

        // The Issue is built from only an id and a name, so the dates asserted below come from the
        // id: its 20261211 appears as 11.12.2026 in the text header and as Dec 11 2026 in the
        // subject.
        ShareHelper.shareArticleText(activity, null, new Issue("tise2026121100000000001001", name), "Page 3");
        shared = sharedIntent(activity);
        assertEquals(name + " Dec 11 2026", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(name + " 11.12.2026\n\nPage 3", shared.getStringExtra(Intent.EXTRA_TEXT));

        ShareHelper.shareArticleText(activity, null, null, "Just this");
        shared = sharedIntent(activity);
        assertEquals("Just this", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Just this", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent sharedIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The outer intent is the chooser with its title. The inner EXTRA_INTENT carries the
        // subject, the text and the text/plain type that the callers check.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
