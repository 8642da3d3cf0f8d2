package app.publications2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.DraviNoApp;
import app.catalog2.CatalogCache;
import app.config.AppConfig;
import ch.laregione.app.R;
import feed.HomeFragment;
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
 * Jobs C4 (the tabbed catalogue search) and B6 (search articles from the feed): the feed's search icon opens the
 * search; a word and the search key bring the stories that hold it, and a word with no match says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class CatalogueSearchTest {

    private ServiceStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aWordFindsItsStoriesAndAWordWithNoMatchSaysSo() throws Exception {
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.newsFeedApi = AppConfig.NewsFeedApi.PublicationsRSSFeed;
        stub = AppDriver.startStub();
        FragmentActivity main = (FragmentActivity) AppDriver.launch().get();
        PublicationsHubTest.openHome(main, HomeFragment.class);

        AppDriver.tap(AppDriver.find(main, HomeFragment.class).requireView().findViewById(R.id.icon_search));
        SearchFragment search = AppDriver.find(main, SearchFragment.class);
        List<String> shown = search("Lake", search);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("All", "Publications", "Stories",
                "New ferry timetable on Lake Lugano", "Winter walks above the lakes")));
        assertTrue(stub.requests().contains("GET rest/v2/search"));

        shown = search("zzzz", search);
        assertTrue(shown.toString(), shown.contains("No results found for \"zzzz\""));
        RecyclerView pages = (RecyclerView) ((ViewGroup) search.requireView().findViewById(R.id.viewPager)).getChildAt(0);
        assertFalse(AppDriver.texts(pages.findViewHolderForAdapterPosition(0).itemView).contains("New ferry timetable on Lake Lugano"));
    }

    /** Types {@code word} in the search field and presses the search key; answers what the screen then shows. */
    private static List<String> search(String word, SearchFragment search) throws Exception {
        EditText field = search.requireView().findViewById(R.id.et_search_view);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();
        return AppDriver.texts(search.requireView());
    }
}
