package app.publications2;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import app.DraviNoApp;
import app.catalog2.CatalogCache;
import app.config.AppConfig;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import feed.HomeFragment;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs C4 (the tabbed catalogue search) and B6 (search articles from the feed): the feed's search icon opens the
 * search; a word and the search key bring the stories that hold it and the titles of the reader's library it names
 * (the search keeps the service's titles that have an issue in the library), and a word with no match says so. The
 * search link searches its term.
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
    public void aWordFindsItsStoriesAndTheLibrarysTitlesAndAWordWithNoMatchSaysSo() throws Exception {
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.newsFeedApi = AppConfig.NewsFeedApi.PublicationsRSSFeed;
        stub = AppDriver.startStub();
        // The reader's library holds an issue of the free Valle Notizie.
        Service service = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp app = DraviNoApp.getExistingInstance();
        assertTrue(app.component.getIssueFetcher().orderIssue("vano", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .parse("2026-12-11"), service).blockingGet().isAccessGranted());
        assertTrue(app.getMyLibraryCatalog().sync(service));
        FragmentActivity main = (FragmentActivity) AppDriver.launch().get();
        PublicationsHubTest.openHome(main, HomeFragment.class);

        AppDriver.tap(AppDriver.find(main, HomeFragment.class).requireView().findViewById(R.id.icon_search));
        SearchFragment search = AppDriver.find(main, SearchFragment.class);
        List<String> shown = search("Valle", search);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("All", "Publications", "Stories",
                "Village school reopens after renovation")));
        assertTrue(stub.requests().containsAll(Arrays.asList("GET rest/v2/search", "GET rest/catalog/publications")));
        RecyclerView pages = (RecyclerView) ((ViewGroup) search.requireView().findViewById(R.id.viewPager)).getChildAt(0);
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() ->
                AppDriver.texts(pages.findViewHolderForAdapterPosition(0).itemView).contains("Valle Notizie")));
        AppDriver.tap(((TabLayout) search.requireView().findViewById(R.id.searchResultsTabLayout)).getTabAt(1).view);
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> pages.findViewHolderForAdapterPosition(1) != null
                && AppDriver.texts(pages.findViewHolderForAdapterPosition(1).itemView).contains("Valle Notizie")));
        AppDriver.tap(((TabLayout) search.requireView().findViewById(R.id.searchResultsTabLayout)).getTabAt(0).view);

        shown = search("zzzz", search);
        assertTrue(shown.toString(), shown.contains("No results found for \"zzzz\""));
        assertTrue(AppDriver.idleUntil(() -> {
            List<String> all = AppDriver.texts(pages.findViewHolderForAdapterPosition(0).itemView);
            return !all.contains("Village school reopens after renovation") && !all.contains("Valle Notizie");
        }));
    }

    @Test
    public void theSearchLinkSearchesItsTerm() throws Exception {
        stub = AppDriver.startStub();
        ActivityController<? extends Activity> controller = AppDriver.launch();
        FragmentActivity main = (FragmentActivity) controller.get();
        PublicationsHubTest.openHome(main, PublicationsFragment.class);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("laregione://laregione.ch/search?term=Lake")));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.find(main, SearchFragment.class) != null
                && AppDriver.texts(AppDriver.find(main, SearchFragment.class).requireView()).containsAll(
                        Arrays.asList("Lake", "Stories", "New ferry timetable on Lake Lugano"))));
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
