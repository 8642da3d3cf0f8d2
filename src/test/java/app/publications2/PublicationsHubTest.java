package app.publications2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.catalog2.CatalogCache;
import ch.laregione.app.R;
import java.util.ArrayList;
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
 * Jobs B1 (the home is the publications hub) and C2 (filter and list publications): the hub's filter buttons open
 * the sheet of their choices, a choice opens the list of the titles it picks, and that list's own filters and sort
 * narrow and order it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class PublicationsHubTest {

    private ServiceStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aHubFilterOpensTheListOfTheTitlesItPicks() throws Exception {
        FragmentActivity main = start();
        PublicationsFragment hub = AppDriver.find(main, PublicationsFragment.class);
        List<String> hubTexts = AppDriver.texts(hub.requireView());
        assertTrue(hubTexts.toString(), hubTexts.containsAll(Arrays.asList("Recommended", "Countries and regions", "Languages", "Magazines")));

        tapIn(hub.requireView(), "Countries and regions");
        assertTrue(AppDriver.texts(hub.requireView()).containsAll(Arrays.asList("Italy", "Switzerland")));
        tapIn(hub.requireView(), "Switzerland");
        assertEquals(Arrays.asList("Ticino Sera", "Valle Notizie"), titlesOf(shownList(main, "Switzerland")));

        tapIn(hub.requireView(), "Magazines");
        assertEquals(Arrays.asList("Lago Magazine"), titlesOf(shownList(main, "Magazines")));
    }

    @Test
    public void theListsOwnFiltersAndSortNarrowAndOrderIt() throws Exception {
        FragmentActivity main = start();
        PublicationsFragment hub = AppDriver.find(main, PublicationsFragment.class);
        tapIn(hub.requireView(), "See all");
        PublicationsListFragment featured = shownList(main, "Recommended");
        assertEquals(Arrays.asList("Ticino Sera", "Lago Magazine"), titlesOf(featured));

        AppDriver.tap(featured.requireView().findViewById(R.id.icon_tools));
        AppDriver.tap("Alphabetical");
        assertEquals(Arrays.asList("Lago Magazine", "Ticino Sera"), titlesOf(featured));

        tapIn(featured.requireView(), "Categories");
        assertTrue(AppDriver.texts(featured.requireView()).containsAll(Arrays.asList("Culture", "News", "Sport")));
        tapIn(featured.requireView(), "Sport");
        assertEquals(Arrays.asList("Ticino Sera"), titlesOf(shownList(main, "Sport")));
    }

    private FragmentActivity start() throws Exception {
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        stub = AppDriver.startStub();
        FragmentActivity main = (FragmentActivity) AppDriver.launch().get();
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

    /** Taps the shown view under {@code root} whose text is {@code text}. */
    public static void tapIn(View root, String text) throws Exception {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("Nothing shows \"" + text + "\" on " + AppDriver.texts(root));
        }
        AppDriver.tap(view);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list screen on top, checked to be titled {@code title}. */
    private static PublicationsListFragment shownList(FragmentActivity main, String title) {
        List<androidx.fragment.app.Fragment> shown = new ArrayList<>();
        for (androidx.fragment.app.Fragment router : main.getSupportFragmentManager().getFragments()) {
            shown.addAll(router.getChildFragmentManager().getFragments());
        }
        androidx.fragment.app.Fragment top = shown.get(shown.size() - 1);
        assertTrue(String.valueOf(shown), top instanceof PublicationsListFragment);
        TextView toolbarTitle = top.requireView().findViewById(R.id.publication_toolbar_title);
        assertEquals(title, toolbarTitle.getText().toString());
        return (PublicationsListFragment) top;
    }

    /** The names of the titles the list shows, in its order. */
    private static List<String> titlesOf(PublicationsListFragment list) {
        ViewGroup items = list.requireView().findViewById(R.id.publications_detailed_items_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView title = items.getChildAt(i).findViewById(R.id.title);
            titles.add(title.getText().toString());
        }
        assertFalse(titles.isEmpty());
        return titles;
    }
}
