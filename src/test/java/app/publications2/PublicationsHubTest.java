package app.publications2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.catalog2.CatalogCache;
import ch.laregione.app.R;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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
 * Jobs B1 (the home is the publications hub) and C2 (filter and list publications): the hub's filter buttons open
 * the sheet of their choices, a choice opens the list of the titles it picks, and that list's own filters and sort
 * narrow and order it ("Most current": newest latest issue first, by the service's issue dates); the publications
 * link lists the titles its filters pick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class PublicationsHubTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> launched;

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aHubFilterOpensTheListOfTheTitlesItPicks() throws Exception {
        FragmentActivity main = start(null);
        PublicationsFragment hub = AppDriver.await(main, PublicationsFragment.class);
        // The hub's sections and the type filter's label come with the stored catalogue (get-titles).
        List<String> hubTexts = Arrays.asList("Recommended", "Countries and regions", "Languages", "Magazines");
        assertTrue(AppDriver.texts(hub.requireView()).toString(), AppDriver.idleUntil(() -> AppDriver.texts(hub.requireView()).containsAll(hubTexts)));

        tapIn(hub.requireView(), "Countries and regions");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(hub.requireView()).containsAll(Arrays.asList("Italy", "Switzerland"))));
        tapIn(hub.requireView(), "Switzerland");
        assertTitles(Arrays.asList("Ticino Sera", "Valle Notizie"), shownList(main, "Switzerland"));

        tapIn(hub.requireView(), "Magazines");
        assertTitles(Arrays.asList("Lago Magazine"), shownList(main, "Magazines"));

        tapIn(hub.requireView(), "Languages");
        // Each language with the count of its titles: one English, two Italian.
        assertTrue(AppDriver.texts(hub.requireView()).toString(), AppDriver.idleUntil(() ->
                Collections.indexOfSubList(AppDriver.texts(hub.requireView()), Arrays.asList("English", "1", "Italian", "2")) >= 0));
        tapIn(hub.requireView(), "English");
        assertTitles(Arrays.asList("Lago Magazine"), shownList(main, "English"));
    }

    @Test
    public void theListsOwnFiltersAndSortNarrowAndOrderIt() throws Exception {
        // The titles' latest issues, out of the catalogue's order: Lago Magazine's 14, Valle Notizie's 13, Ticino Sera's 12 December.
        String data = new String(Files.readAllBytes(new File("stubs/servicestub/data/service.json").toPath()), StandardCharsets.UTF_8)
                .replace("{ \"date\": \"2026-12-04\"", "{ \"date\": \"2026-12-13\", \"pages\": 8, \"articles\": [] }, { \"date\": \"2026-12-04\"")
                .replace("{ \"date\": \"2026-11-01\"", "{ \"date\": \"2026-12-14\", \"pages\": 48, \"articles\": [] }, { \"date\": \"2026-11-01\"");
        File dataFile = File.createTempFile("service", ".json");
        dataFile.deleteOnExit();
        Files.write(dataFile.toPath(), data.getBytes(StandardCharsets.UTF_8));
        FragmentActivity main = start(dataFile);
        PublicationsFragment hub = AppDriver.await(main, PublicationsFragment.class);
        tapIn(hub.requireView(), "See all");
        PublicationsListFragment featured = shownList(main, "Recommended");
        assertTitles(Arrays.asList("Ticino Sera", "Lago Magazine"), featured);

        AppDriver.tap(featured.requireView().findViewById(R.id.icon_tools));
        AppDriver.tap("Most current");
        assertTitles(Arrays.asList("Lago Magazine", "Ticino Sera"), featured);

        AppDriver.tap(featured.requireView().findViewById(R.id.icon_tools));
        AppDriver.tap("Alphabetical");
        assertTitles(Arrays.asList("Lago Magazine", "Ticino Sera"), featured);

        tapIn(featured.requireView(), "Categories");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(featured.requireView()).containsAll(Arrays.asList("Culture", "News", "Sport"))));
        tapIn(featured.requireView(), "Sport");
        assertTitles(Arrays.asList("Ticino Sera"), shownList(main, "Sport"));

        // The catalogue link lists the titles its filters pick.
        launched.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("laregione://laregione.ch/publications?country=CH&type=newspaper")));
        PublicationsListFragment swiss = shownList(main, "Switzerland");
        assertTitles(Arrays.asList("Ticino Sera", "Valle Notizie"), swiss);
        AppDriver.tap(swiss.requireView().findViewById(R.id.icon_tools));
        AppDriver.tap("Most current");
        assertTitles(Arrays.asList("Valle Notizie", "Ticino Sera"), swiss);
    }

    /** Main started through the launcher intent on the stand-in serving {@code data} (its own when null), at Home. */
    private FragmentActivity start(File data) throws Exception {
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        stub = AppDriver.startStub(data);
        launched = AppDriver.launch();
        FragmentActivity main = (FragmentActivity) launched.get();
        // The storage question shows once the device's registration ends, which may be after the first screen.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(AppDriver::storageQuestionShows));
        openHome(main, PublicationsFragment.class);
        return main;
    }

    /**
     * Answers the first start's prompts as a reader who goes on would, and reaches Home by its tab if the start left
     * the screen empty.
     */
    public static void openHome(FragmentActivity main, Class<? extends androidx.fragment.app.Fragment> home) throws Exception {
        for (String answer : new String[] {"Cancel", "No"}) {
            if (AppDriver.viewWithText(answer) != null) {
                AppDriver.tap(answer);
            }
        }
        if (AppDriver.find(main, home) == null) {
            AppDriver.tap("My Library");
            AppDriver.tap("Home");
        }
        AppDriver.idle();
    }

    /** Taps the shown view under {@code root} whose text is {@code text}, once it shows. */
    public static void tapIn(View root, String text) throws Exception {
        AppDriver.tap(AppDriver.viewWithText(root, text));
    }

    /** The list screen on top, checked to be titled {@code title}. */
    private static PublicationsListFragment shownList(FragmentActivity main, String title) throws Exception {
        List<androidx.fragment.app.Fragment> shown = new ArrayList<>();
        AppDriver.idleUntil(() -> {
            shown.clear();
            for (androidx.fragment.app.Fragment router : main.getSupportFragmentManager().getFragments()) {
                for (androidx.fragment.app.Fragment screen : router.getChildFragmentManager().getFragments()) {
                    if (screen instanceof LocalStoreHubFragment) {  // the catalogue hub shows its screens inside it
                        shown.addAll(screen.getChildFragmentManager().getFragments());
                    } else if (!(screen instanceof androidx.fragment.app.DialogFragment)) {  // a prompt in its own window
                        shown.add(screen);
                    }
                }
            }
            androidx.fragment.app.Fragment top = shown.get(shown.size() - 1);
            return top instanceof PublicationsListFragment && title.contentEquals(
                    ((TextView) top.requireView().findViewById(R.id.publication_toolbar_title)).getText());
        });
        androidx.fragment.app.Fragment top = shown.get(shown.size() - 1);
        assertTrue(String.valueOf(shown), top instanceof PublicationsListFragment);
        TextView toolbarTitle = top.requireView().findViewById(R.id.publication_toolbar_title);
        assertEquals(title, toolbarTitle.getText().toString());
        return (PublicationsListFragment) top;
    }

    /** Checks that the list shows the titles {@code expected}, in their order, once its answer came. */
    private static void assertTitles(List<String> expected, PublicationsListFragment list) throws Exception {
        AppDriver.idleUntil(() -> expected.equals(titlesOf(list)));
        assertEquals(expected, titlesOf(list));
    }

    /** The names of the titles the list shows, in its order. */
    private static List<String> titlesOf(PublicationsListFragment list) {
        ViewGroup items = list.requireView().findViewById(R.id.publications_detailed_items_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView title = items.getChildAt(i).findViewById(R.id.title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void switchingBetweenListAndGridKeepsTheTitlesShown() throws Exception {
        FragmentActivity main = start(null);
        PublicationsFragment hub = AppDriver.await(main, PublicationsFragment.class);
        tapIn(hub.requireView(), "See all");
        PublicationsListFragment featured = shownList(main, "Recommended");
        assertTitles(Arrays.asList("Ticino Sera", "Lago Magazine"), featured);

        AppDriver.tap(featured.requireView().findViewById(R.id.icon_tools));
        AppDriver.tap("List");
        assertTitles(Arrays.asList("Ticino Sera", "Lago Magazine"), featured);

        AppDriver.tap(featured.requireView().findViewById(R.id.icon_tools));
        AppDriver.tap("Grid");
        assertTitles(Arrays.asList("Ticino Sera", "Lago Magazine"), featured);
    }
}
