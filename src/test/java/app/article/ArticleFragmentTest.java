/*
 * Two checks around articles: the read counter, and the feed chosen once no service is left. The
 * first fetches an article from the stub through a REST social/get request and parses it. It hosts
 * an ArticleFragment in a resumed activity and advances the main looper's clock, reading
 * article_reads_count from the state preferences before and after the 20-second mark. The second
 * removes every service from the manager, then checks that the feed factory's result becomes the
 * current feed and has no service.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import androidx.appcompat.app.AppCompatActivity;
import app.DraviNoApp;
import app.api.NdRequest;
import app.article4.ArticleParser;
import app.homefeed2.ArticleListProvider;
import app.homefeed2.FeedSources;
import app.layout4.Article;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.ServiceManager;
import com.evsanor.dravino.android.core.net.RestRequest;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job G1 (read an article): an opened article counts as read only after 20 seconds on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class ArticleFragmentTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theArticleCountsAsReadAfterTwentySeconds() throws Exception {
        RestRequest get = new RestRequest(service, "social/get");
        get.addQueryParam("id", "tise2026121200000000001001001");
        Article article = ArticleParser.parseArticle(get.get().blockingGet().getAsJsonObject());
        SharedPreferences prefs = DraviNoApp.getExistingInstance().getUserSettings().getStatePrefs();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().start().resume().get();
        // The app theme is set before the fragment is added, so the fragment's views inflate with
        // it.
        activity.setTheme(R.style.Theme_Dravino);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setInitialArticle(article);
        // commitNow adds the fragment synchronously, so its view and view model exist before the
        // clock is advanced.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // After 19 seconds of looper time and a short real sleep, which lets any work off the main
        // thread run, the count must still be 0.
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        Thread.sleep(200);
        assertEquals(0, prefs.getInt("article_reads_count", 0));
        // The last second reaches 20 seconds. idleUntil waits for the view model's flag, after
        // which the count must be exactly 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppDriver.idleUntil(() -> fragment.getViewModel().getCountedRead());
        assertTrue(fragment.getViewModel().getCountedRead());
        assertEquals(1, prefs.getInt("article_reads_count", 0));
    }

    @Test
    public void withNoServiceLeftTheDefaultArticleFeedIsAnEmptyOne() {
        ServiceManager services = DraviNoApp.getExistingInstance().getServiceManager();
        // Every service is removed, so the manager holds none when the feed is created.
        for (Service each : services.getServices()) {
            services.removeService(each.getName(), false);
        }
        ArticleListProvider feed = FeedSources.FeedSourceFactory.INSTANCE.create();
        // The factory's new feed is also recorded as the current one, and with no service left it
        // carries a null service.
        assertSame(feed, FeedSources.INSTANCE.getCurrent());
        assertNull(feed.service);
    }
}
