/*
 * Loads the home feed and the latest-news feed from a local ServiceStub after signing in, then
 * compares article titles and skips other feed items. The home feed comes from FeedCallable called
 * with 1 as its first argument and is cast to HomeFeedRepository. The latest-news test depends on
 * call order: a first load, then a second load that finds no further page and marks the cache
 * loaded, then reset to start over.
 */
package app.homefeed2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api.NdRequest;
import app.feed.items.ArticleFeedItem;
import app.feed.items.FeedItem;
import com.evsanor.dravino.android.core.Service;
import feeds.FeedCallable;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job B2 (top-news / "For you" feed): the signed-in user's home feed and the latest-news feed, page by page from the service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class HomeFeedRepositoryTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signInAndSelect("anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theHomeFeedListsTheNewestArticlesFirstAndHasNothingOlderAfterThem() throws Exception {
        HomeFeedRepository feed = (HomeFeedRepository) new FeedCallable(1, service, null).call();
        List<String> shown = titles(AppDriver.firstAnswer(feed.loadItems()));
        assertEquals(List.of("New ferry timetable on Lake Lugano", "Local club wins the winter derby",
                "Cross-border workers up by four percent", "Village school reopens after renovation",
                "Winter walks above the lakes"), shown);

        assertEquals(shown, titles(AppDriver.firstAnswer(feed.fetchItems2())));   // reading on past the oldest article adds nothing
    }

    @Test
    public void latestNewsEndsWhenTheServiceHasNoFurtherPage() throws Exception {
        LatestNewsCache latest = new LatestNewsCache(service);
        // The first page gives five titles while isLoaded is still false; only the next, empty
        // answer sets it.
        assertEquals(5, titles(AppDriver.firstAnswer(latest.loadItems())).size());
        assertFalse(latest.isLoaded());

        assertEquals(List.of(), titles(AppDriver.firstAnswer(latest.loadItems())));
        assertTrue(latest.isLoaded());

        latest.reset();
        assertEquals(5, titles(AppDriver.firstAnswer(latest.loadItems())).size());   // a refresh starts at the first page again
    }

    /**
     * Collects the title text of each ArticleFeedItem in list order.
     */
    private static List<String> titles(List<FeedItem> items) {
        List<String> titles = new ArrayList<>();
        for (FeedItem item : items) {
            if (item instanceof ArticleFeedItem) {   // the home feed's section headers and ends aside
                titles.add(((ArticleFeedItem) item).article.getTitle(true).text);
            }
        }
        return titles;
    }

    @Test
    public void whenTheServiceStopsAnsweringTheHomeFeedEndsItsLoadingInsteadOfAskingForever() throws Exception {
        HomeFeedRepository feed = (HomeFeedRepository) new FeedCallable(1, service, null).call();
        stub.stop();   // the device stays online
        // With the server gone, the load answers an empty list and marks the feed loaded.
        assertEquals(List.of(), titles(AppDriver.firstAnswer(feed.loadItems())));
        assertTrue(feed.isLoaded());
    }
}
