package app.homefeed3;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.bookmarks.collections.FeedAdapter;
import app.article.ArticleListFragment;
import app.publications2.PublicationsFragment;
import app.publications2.PublicationsHubTest;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import sectionitems.EmptySectionItem;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs B2 (the top-news flow feed) and B3 (a feed section's article list): the news_feed link opens the personalised
 * feed from its article; it scrolls on, and a section's "More from" row opens that section's articles, which scroll to
 * their end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class TopNewsFeedTest {

    private ServiceStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theNewsFeedLinkOpensTheFeedWhichScrollsAndOpensItsSections() throws Exception {
        stub = AppDriver.startStub();
        ActivityController<? extends Activity> controller = AppDriver.launch();
        FragmentActivity main = (FragmentActivity) controller.get();
        PublicationsHubTest.openHome(main, PublicationsFragment.class);

        // The link names the article of "New ferry timetable on Lake Lugano" (Ticino Sera of 2026-12-12, its first).
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("laregione://laregione.ch/news_feed?articleId=tise2026121200000000001001001")));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.viewWithText("New ferry timetable on Lake Lugano") != null));
        HomeFeedFragment feed = AppDriver.find(main, HomeFeedFragment.class);
        assertTrue(stub.requests().contains("GET rest/v1/homefeed/token"));

        // Scrolling down brings the feed's next stories and the end of the "News" section.
        AppDriver.idleUntil(() -> {
            if (AppDriver.viewWithText("More from News") != null) {
                return true;
            }
            feed.getRecyclerView().scrollBy(0, 300);
            return false;
        });
        AppDriver.tap("More from News");
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET rest/v1/categories/11/feed/items")));
        ArticleListFragment section = AppDriver.await(main, ArticleListFragment.class);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(section.requireView()).containsAll(
                List.of("News", "New ferry timetable on Lake Lugano"))));

        // The section's list scrolls to its end: its last story, then the end row once the next page comes back empty.
        RecyclerView list = feedListIn(section.requireView());
        assertTrue(AppDriver.idleUntil(() -> {
            int last = list.getAdapter().getItemCount() - 1;
            list.scrollToPosition(last);
            return list.getAdapter().getItemViewType(last) == EmptySectionItem.TYPE && list.findViewHolderForAdapterPosition(last) != null;
        }));
        assertTrue(AppDriver.texts(section.requireView()).contains("Village school reopens after renovation"));
    }

    /** The feed list under {@code view}; null if none. */
    private static RecyclerView feedListIn(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FeedAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = feedListIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
