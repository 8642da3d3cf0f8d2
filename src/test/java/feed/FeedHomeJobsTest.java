package feed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.catalog2.CatalogCache;
import app.channels.ChannelsFragment;
import app.collection.CollectionFragment;
import app.config.AppConfig;
import app.feed.FeedViewHolderFactory;
import app.publications2.PublicationsHubTest;
import ch.laregione.app.R;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs B1 (the feed home, set by the app's config), B4 (the reader's collections) and B5 (choose the home's news
 * channels), from the Home tab of an app whose home is the RSS feed of its publications.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)  // the tablet's test last: the screen class of the app's first start outlives it
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class FeedHomeJobsTest {

    private ServiceStub stub;
    private int screenSize = FeedViewHolderFactory.screenSize;

    private ActivityController<? extends Activity> launched;

    @After
    public void tearDown() {
        FeedViewHolderFactory.screenSize = screenSize;
        launched.pause().stop().destroy();
        stub.stop();
    }

    @Test
    public void theFeedHomeShowsItsStoriesAndLoadsTheReadersCollections() throws Exception {
        FragmentActivity main = start();
        View home = AppDriver.find(main, HomeFragment.class).requireView();
        List<String> expected = Arrays.asList("Latest issues", "Online stories", "New ferry timetable on Lake Lugano");
        assertTrue(AppDriver.texts(home).toString(), AppDriver.idleUntil(() -> AppDriver.texts(home).containsAll(expected)));
        List<String> shown = AppDriver.texts(home);
        for (String text : shown) {
            assertFalse(text, text.contains("%s"));
        }
        // "Latest issues" holds the covers of the three titles' latest issues.
        ViewGroup covers = AppDriver.find(main, HomeFragment.class).requireView().findViewById(R.id.publications_carousel_items_view);
        assertTrue(AppDriver.idleUntil(() -> covers.getChildCount() == 3));

        // The reader's own collections: user/<her profile>/collections, never with an empty user.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().stream().anyMatch(r -> r.matches("GET rest/user/[^/]+/collections"))));
        assertFalse(stub.requests().contains("GET rest/user//collections"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void theTabletsFeedHomeShowsItsStoriesInMultiColumnRowsAndATapOpensThatStory() throws Exception {
        // The screen class the app took at its first start in this JVM (AppServices lives on): this test's screen's.
        FeedViewHolderFactory.screenSize = Configuration.SCREENLAYOUT_SIZE_XLARGE;
        FragmentActivity main = start();
        // The stories with their pictures fill the tablet's multi-column rows (types 4xx), which bind without an issue's pages.
        HomeFragment home = AppDriver.find(main, HomeFragment.class);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(home.requireView()).contains("New ferry timetable on Lake Lugano")));
        boolean multiColumn = false;
        for (int i = 0; i < home.getArticleAdapter().getItemCount(); i++) {
            multiColumn |= home.getArticleAdapter().getItemViewType(i) / 100 == 4;
        }
        assertTrue(multiColumn);

        // A tap on the second story opens that story, not the first.
        AppDriver.tap("Local club wins the winter derby");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().containsAll(Arrays.asList("Three goals in the second half", "Marco Pedrazzini"))));
        assertFalse(AppDriver.texts().contains("Boats run every half hour from March"));
    }

    @Test
    public void theChannelPickerListsTheSourcesAtItsFirstOpen() throws Exception {
        FragmentActivity main = start();
        View[] menu = new View[1];  // the stories section's header shows once the home's stories have loaded
        assertTrue(AppDriver.idleUntil(() -> (menu[0] = menuOfTheChannelsSection(AppDriver.find(main, HomeFragment.class).requireView())) != null));
        AppDriver.tap(menu[0]);
        ChannelsFragment picker = AppDriver.find(main, ChannelsFragment.class);
        List<String> shown = AppDriver.texts(picker.requireView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Sources", "Lago Magazine", "Ticino Sera", "Valle Notizie")));

        // A pick shows that channel's news in place of the home's.
        AppDriver.tap("Lago Magazine");
        assertTrue(stub.requests().toString(), stub.requests().contains("GET rest/users/lama/collections/latest-news/items"));
        assertTrue(AppDriver.idleUntil(() -> {
            for (androidx.fragment.app.Fragment router : main.getSupportFragmentManager().getFragments()) {
                for (androidx.fragment.app.Fragment screen : router.getChildFragmentManager().getFragments()) {
                    if (screen instanceof CollectionFragment && screen.getView() != null
                            && AppDriver.texts(screen.getView()).containsAll(Arrays.asList("Lago Magazine", "Winter walks above the lakes"))) {
                        return true;
                    }
                }
            }
            return false;
        }));
    }

    private FragmentActivity start() throws Exception {
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.newsFeedApi = AppConfig.NewsFeedApi.PublicationsRSSFeed;
        stub = AppDriver.startStub();
        launched = AppDriver.launch();
        FragmentActivity main = (FragmentActivity) launched.get();
        PublicationsHubTest.openHome(main, HomeFragment.class);
        return main;
    }

    /** The menu icon of the stories section's header, which opens the channel picker. */
    private static View menuOfTheChannelsSection(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == R.id.image && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuOfTheChannelsSection(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
