package app.homefeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.api.NdRequest;
import app.feed.items.FeedItem;
import app.homefeed2.CategoryFeedSection;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        assertEquals(List.of("New ferry timetable on Lake Lugano", "Local club wins the winter derby",
                "Cross-border workers up by four percent"), AppDriver.articleTitles(AppDriver.firstAnswer(sport.loadItems())));

        CategoryFeedSection news = new CategoryFeedSection(service, new HomeFeedSection("News"), "11");
        assertEquals(List.of("New ferry timetable on Lake Lugano", "Local club wins the winter derby",
                "Cross-border workers up by four percent", "Village school reopens after renovation"),
                AppDriver.articleTitles(AppDriver.firstAnswer(news.loadItems())));
    }

    @Test
    public void aCategoryWithoutArticlesShowsTheEmptyRow() throws Exception {
        CategoryFeedSection none = new CategoryFeedSection(service, new HomeFeedSection("None"), "99");
        List<FeedItem> items = AppDriver.firstAnswer(none.loadItems());
        assertEquals(1, items.size());
        assertTrue(items.get(0) instanceof EmptySectionItem);
    }
}
