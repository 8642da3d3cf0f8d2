/*
 * Drives Main, launched with the catalogue already stored and pointed at a ServiceStub, through
 * the Catalogue tab, a filtered catalogue link and the purchase and trial links. setUp starts the
 * stub before the launch so that the app's first requests reach it, and tearDown stops it after
 * each test. Each test finds screens by fragment class through AppDriver. The catalogue, list and
 * trial answers arrive from the stub asynchronously, so the tests wait with idleUntil or await
 * rather than a fixed number of idles.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.publications2.PublicationsFragment;
import app.publications2.PublicationsListFragment;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Jobs A5 and C1 (the Catalogue tab opens the catalogue of publications), C2 (the catalogue link opens the list it
 * filters) and J2/J6 (the purchase and trial links open the catalogue, which takes them on), from Main started through
 * the launcher intent on the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class CatalogueTabTest {

    /**
     * Started for each test and stopped in tearDown; the purchase and trial test also reads the
     * requests it recorded.
     */
    private ServiceStub stub;
    /**
     * The launched Main; the tests cast its activity to FragmentActivity to look up its fragments.
     */
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        main = AppDriver.launchWithTheCatalogueStored();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theCatalogueTabShowsTheCatalogueOfPublications() throws Exception {
        // The tab is tapped by its label resource, so the test follows the build's text rather
        // than a fixed string.
        AppDriver.tap(main.get().getString(R.string.catalog_title));
        PublicationsFragment hub = AppDriver.find((FragmentActivity) main.get(), PublicationsFragment.class);
        assertFalse("the catalogue, not the home screen", hub.isHomeScreen());
        View filterSheet = hub.requireView().findViewById(R.id.filter_view);
        // The sheet is closed only when it is visible, so the check below sees the catalogue's
        // sections whether or not the sheet opened.
        if (filterSheet.getVisibility() == View.VISIBLE) {
            AppDriver.tap(filterSheet.findViewById(R.id.close_icon));
        }
        // The message carries the texts on screen, so a failed wait shows what did appear.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Recommended", "Top newspapers"))));

        // The bar marks Catalogue; a second tap on it adds no page; Home's tab opens Home, marked in its turn.
        String catalogue = main.get().getString(R.string.catalog_title);
        String home = main.get().getString(R.string.navigation_home);
        assertTrue(AppDriver.idleUntil(() -> marked(catalogue) && !marked(home)));
        // The child manager of the fragment in fragment_container_view holds the tab pages;
        // comparing its back-stack count before and after the second tap shows whether a page was
        // added.
        androidx.fragment.app.FragmentManager pages = ((FragmentActivity) main.get()).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_view).getChildFragmentManager();
        int depth = pages.getBackStackEntryCount();
        AppDriver.tap(AppDriver.navigationTab(main.get(), catalogue));
        assertEquals(depth, pages.getBackStackEntryCount());
        AppDriver.tap(AppDriver.navigationTab(main.get(), home));
        // Home counts as open only once no LocalStoreHubFragment is left, that is, once the
        // catalogue hub has gone from the screen.
        assertTrue(AppDriver.idleUntil(() -> marked(home) && !marked(catalogue)
                && AppDriver.find((FragmentActivity) main.get(), app.publications2.LocalStoreHubFragment.class) == null));
    }

    /** Whether the navigation bar's tab {@code text} shows in the bar's active colour. */
    private boolean marked(String text) {
        // The cast holds only if the tab's view is a TextView; its current text colour is then
        // compared with navigation_bar_button_active.
        android.widget.TextView title = (android.widget.TextView) AppDriver.navigationTab(main.get(), text);
        return title.getCurrentTextColor() == main.get().getColor(R.color.navigation_bar_button_active);
    }

    @Test
    public void theCatalogueLinkOpensTheListItFilters() throws Exception {
        // country=CH and category=sport become the list's NewspaperFilter; the checks below show
        // the category keeps the lower-case name "sport", the title is "Sport" and the country
        // code is "ch".
        AppDriver.openLink(main, "laregione://laregione.ch/publications?country=CH&category=sport");
        PublicationsListFragment list = AppDriver.await((FragmentActivity) main.get(), PublicationsListFragment.class);
        assertNotNull("the filtered list opens", list);
        NewspaperFilter filter = list.requireArguments().getParcelable("filter");
        assertEquals("Sport", filter.getTitle());
        assertEquals("sport", filter.getCategory().getName());
        assertEquals("ch", filter.getCountry().isoCode);
    }

    @Test
    public void thePurchaseAndTrialLinksOpenTheCatalogue() throws Exception {
        AppDriver.openLink(main, "laregione://laregione.ch/iap-purchase?product-id=501");
        assertNotNull(AppDriver.await((FragmentActivity) main.get(), PublicationsFragment.class));
        AppDriver.openLink(main, "laregione://laregione.ch/premiumtrial-try");
        // The trial link is checked by the eligibility request the stub records, not by a screen;
        // the message lists every request seen.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET rest/subscriptions/trial/eligibility")));
    }
}
