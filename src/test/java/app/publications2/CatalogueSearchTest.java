package app.publications2;

import static org.junit.Assert.assertEquals;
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
import app.feed.items.ArticleFeedItem;
import app.feed.items.FeedItem;
import app.publications.search.PublicationsSearchFragment;
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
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

        AppDriver.tap(AppDriver.await(main, HomeFragment.class).requireView().findViewById(R.id.icon_search));
        SearchFragment search = AppDriver.await(main, SearchFragment.class);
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

    @Test
    public void eachHitShowsOnceTheNextPageComesWithTheServicesTokenAndEachTabFollowsTheWord() throws Exception {
        // The stand-in's data with 80 more stories, of a regatta: more hits than a page (72) of the article search.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/servicestub/data/service.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray articles = data.getAsJsonArray("titles").get(0).getAsJsonObject().getAsJsonArray("issues").get(0).getAsJsonObject()
                .getAsJsonArray("articles");
        for (int i = 1; i <= 80; i++) {
            articles.add(JsonParser.parseString("{\"section\": \"Sport\", \"page\": 1, \"title\": \"Regatta heat " + i
                    + "\", \"author\": \"Giulia Rezzonico\", \"paragraphs\": [\"Sails on the lake.\"]}"));
        }
        File file = File.createTempFile("service", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.newsFeedApi = AppConfig.NewsFeedApi.PublicationsRSSFeed;
        stub = AppDriver.startStub(file);
        ActivityController<? extends Activity> launched = AppDriver.launch();
        FragmentActivity main = (FragmentActivity) launched.get();
        PublicationsHubTest.openHome(main, HomeFragment.class);
        AppDriver.tap(AppDriver.await(main, HomeFragment.class).requireView().findViewById(R.id.icon_search));
        SearchFragment search = AppDriver.await(main, SearchFragment.class);
        RecyclerView pages = (RecyclerView) ((ViewGroup) search.requireView().findViewById(R.id.viewPager)).getChildAt(0);
        TabLayout tabs = search.requireView().findViewById(R.id.searchResultsTabLayout);

        // All: the first page, then, at its end, the next one the service's token names; each hit once, and no third ask.
        long asked = searches();
        search("Regatta", search);
        assertTrue(AppDriver.idleUntil(() -> storiesOn(pages, 0).size() == 80));
        assertEquals(80, new HashSet<>(storiesOn(pages, 0)).size());
        AppDriver.idle();
        assertEquals(asked + 2, searches());

        // Stories: the current word's stories, each once; a later word's replace them, and a word with no hit says so.
        AppDriver.tap(tabs.getTabAt(3).view);
        assertEquals("Stories", tabs.getTabAt(3).getText().toString());
        assertTrue(AppDriver.idleUntil(() -> storiesOn(pages, 3).size() >= 72));
        assertEquals(new HashSet<>(storiesOn(pages, 3)).size(), storiesOn(pages, 3).size());
        search("derby", search);
        assertTrue(AppDriver.idleUntil(() -> storiesOn(pages, 3).equals(List.of("Local club wins the winter derby"))));
        search("zzzz", search);
        assertTrue(AppDriver.idleUntil(() -> storiesOn(pages, 3).isEmpty()
                && AppDriver.texts(pages.findViewHolderForAdapterPosition(3).itemView).contains("No results found for \"zzzz\"")));
        AppDriver.tap(tabs.getTabAt(0).view);
        assertTrue(AppDriver.idleUntil(() -> storiesOn(pages, 0).isEmpty()
                && AppDriver.texts(pages.findViewHolderForAdapterPosition(0).itemView).contains("No results found for \"zzzz\"")));
        launched.pause().stop().destroy();  // its feed home lays out no more in later tests
    }

    /** The titles of the stories the results page {@code position} holds, scrolled to its end (which asks for its next page). */
    private static List<String> storiesOn(RecyclerView pages, int position) throws Exception {
        RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(position);
        RecyclerView list = page == null ? null : listIn(page.itemView);
        List<FeedItem> stories = new ArrayList<>();
        if (list != null && list.getAdapter() instanceof SearchResultsArticlesAdapter) {
            SearchResultsArticlesAdapter adapter = (SearchResultsArticlesAdapter) list.getAdapter();
            list.scrollToPosition(adapter.getItemCount() - 1);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i).item instanceof ArticleFeedItem) {
                    stories.add(adapter.getItem(i).item);
                }
            }
        }
        return AppDriver.articleTitles(stories);
    }

    /** How many article searches (v2/search) the service has answered. */
    private long searches() {
        return stub.requests().stream().filter("GET rest/v2/search"::equals).count();
    }

    /** The first list under {@code view}; null if none. */
    private static RecyclerView listIn(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Types {@code word} in the search field and presses the search key; answers what the screen then shows. */
    private static List<String> search(String word, SearchFragment search) throws Exception {
        EditText field = search.requireView().findViewById(R.id.et_search_view);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();
        return AppDriver.texts(search.requireView());
    }

    @Test
    public void theCatalogueSearchOfAnOfflineServiceShowsAgainOnceTheSystemRecreatesTheScreen() throws Exception {
        stub = AppDriver.startStub();
        // A reachable offline service: the search link opens the catalogue search.
        AppDriver.signIn("anna@example.org", "lettura-anna").setOffline(true);
        ActivityController<? extends Activity> controller = AppDriver.launch();
        PublicationsHubTest.openHome((FragmentActivity) controller.get(), PublicationsFragment.class);
        AppDriver.openLink(controller, "laregione://laregione.ch/search?term=Lake");
        PublicationsSearchFragment search = AppDriver.await((FragmentActivity) controller.get(), PublicationsSearchFragment.class);

        // The system recreates the screen (a changed setting, or the process ended): the catalogue search comes back.
        controller.recreate();
        PublicationsSearchFragment restored = AppDriver.await((FragmentActivity) controller.get(), PublicationsSearchFragment.class);
        assertTrue(restored != search && restored.isResumed() && restored.getArgs().getParcelable("filter") != null);
    }
}
