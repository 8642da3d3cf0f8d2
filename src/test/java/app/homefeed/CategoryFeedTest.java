/*
 * Runs category feed sections against a local ServiceStub. Before each test, the stub's XML
 * address replaces the current server URL and a user is signed in with a service selected through
 * AppDriver; after each test the stub is stopped. Two tests load a CategoryFeedSection for a
 * category id and compare its article titles or its empty row. The tablet test lays out the
 * fetched items through a FeedAdapter, and the last test checks TwoPartRule on articles built by
 * hand.
 */
package app.homefeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import app.ads.rules.TwoPartRule;
import app.api.NdRequest;
import app.article.popup.OpenSource;
import app.bookmarks.collections.FeedAdapter;
import app.feed.FeedViewHolderFactory;
import app.feed.items.ArticleFeedItem;
import app.feed.items.FeedItem;
import app.feed.items.SectionItem;
import app.fontsettings.ListView2;
import app.homefeed2.CategoryFeedSection;
import app.items.BaseItem;
import app.layout4.Article;
import app.layout4.Article2;
import app.layout4.TextBlock;
import app.reading.layout.PageChooser;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;
import io.reactivex.Observable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import sectionitems.EmptySectionItem;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job B3 (section / category list): a feed section lists the articles of its category's titles, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class CategoryFeedTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // Points the current server key at the stub, so the sections' requests reach it.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signInAndSelect("anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aSectionListsOnlyTheArticlesOfItsCategory() throws Exception {
        CategoryFeedSection sport = new CategoryFeedSection(service, new HomeFeedSection("Sport"), "12");
        // Category 12 gives three titles, and category 11 gives those three plus one more.
        assertEquals(List.of("New ferry timetable on Lake Lugano", "Local club wins the winter derby",
                "Cross-border workers up by four percent"), AppDriver.articleTitles(AppDriver.firstAnswer(sport.loadItems())));

        CategoryFeedSection news = new CategoryFeedSection(service, new HomeFeedSection("News"), "11");
        assertEquals(List.of("New ferry timetable on Lake Lugano", "Local club wins the winter derby",
                "Cross-border workers up by four percent", "Village school reopens after renovation"),
                AppDriver.articleTitles(AppDriver.firstAnswer(news.loadItems())));
    }

    @Test
    public void aCategoryWithoutArticlesShowsTheEmptyRow() throws Exception {
        // Category 99 has no articles on the stub, so the list holds just the placeholder row.
        CategoryFeedSection none = new CategoryFeedSection(service, new HomeFeedSection("None"), "99");
        List<FeedItem> items = AppDriver.firstAnswer(none.loadItems());
        assertEquals(1, items.size());
        assertTrue(items.get(0) instanceof EmptySectionItem);
    }

    @Test
    @Config(qualifiers = "w900dp-h1400dp-xlarge-port")
    public void aTabletsFirstPageThatItsSectionLayoutCannotFillStillListsItsArticles() throws Exception {
        // screenSize is static and shared by every test, so its value is saved here and restored
        // in finally, which keeps the XLARGE setting out of later tests.
        int screenSize = FeedViewHolderFactory.screenSize;
        FeedViewHolderFactory.screenSize = Configuration.SCREENLAYOUT_SIZE_XLARGE;
        try {
            // The home laid the section out in a row of four stories (FourItemRule, type 311); its first page holds three.
            HomeFeedSection section = new HomeFeedSection("Sport");
            // Only the portrait key is filled, which matches the port qualifier in this test's
            // configuration.
            section.idsByKey.put(Configuration.ORIENTATION_PORTRAIT, List.of(311));
            CategoryFeedSection sport = new CategoryFeedSection(service, section, "12");
            // A dynamic proxy that answers null to each call serves as the adapter's screen, since
            // the test only asks the adapter to build items.
            ListView2 screen = (ListView2) Proxy.newProxyInstance(ListView2.class.getClassLoader(), new Class<?>[]{ListView2.class}, (proxy, method, args) -> null);
            FeedAdapter adapter = new FeedAdapter(sport, new FeedViewHolderFactory(21), screen, null,
                    new PageChooser(RuntimeEnvironment.getApplication(), 900, 1400), OpenSource.None, false, null, null, null);

            // The adapter lays out what the section fetches: its articles with their pictures chosen.
            List<FeedItem> listed = new ArrayList<>();
            // fetchItems is cast through Object to an Observable of feed items. Each built item
            // wraps a SectionItem, and its items are gathered in order.
            for (BaseItem item : adapter.buildItems(null, null, AppDriver.firstAnswer((Observable<List<FeedItem>>) (Object) sport.fetchItems()))) {
                listed.addAll(((SectionItem) item.item).items);
            }
            // All three articles must appear even though the row was laid out for four.
            assertEquals(List.of("New ferry timetable on Lake Lugano", "Local club wins the winter derby",
                    "Cross-border workers up by four percent"), AppDriver.articleTitles(listed));
        } finally {
            FeedViewHolderFactory.screenSize = screenSize;
        }
    }

    @Test
    public void aLeadWithoutAPictureBeforeTwoWithPicturesTakesTheLayoutOfThatShape() {
        // The lead has a subtitle and no picture; the next two have a picture each and no subtitle.
        LinkedList<FeedItem> items = new LinkedList<>();
        for (int i = 0; i < 3; i++) {
            Article article = new Article();
            // All three articles get the same long title and a summary repeated eight times, so
            // only the subtitle and layout fields differ between the lead and the two that follow.
            article.title = new TextBlock("Lake Lugano's ferries run every half hour from March, with two new boats joining the fleet");
            article.summary = new TextBlock("The new timetable starts in March. ".repeat(8));
            if (i == 0) {
                article.subtitle = new TextBlock("Boats run every half hour from March");
            } else {
                article.layout = new Article2();
            }
            items.add(new ArticleFeedItem(article));
        }
        assertTrue(new TwoPartRule().matches(items));
    }
}
