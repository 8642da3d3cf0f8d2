/*
 * Opens the title picker from the Edit button of the PublicationsFragment on Main, launched with
 * the catalogue stored and the stub running. It checks that Done closes the picker and that search
 * and Back move between its two grids. openPicker is shared by both tests and fails at once if
 * Edit opens no OemOnboardingFragment. Search results arrive asynchronously, so the test waits for
 * the results adapter to hold items before it checks what is visible.
 */
package app.onboarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.onboarding3.SearchMode;
import app.publications2.PublicationsFragment;
import ch.laregione.app.R;
import com.evsanor.dravino.android.oem.Main;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Job A4 (the picker of the reader's titles, Home › Edit): Done closes it; a search that finds a title shows its
 * results grid, and Back during the search returns to the catalogue's grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class PickerJobsTest {

    private ServiceStub stub;
    private Main main;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        // Kept as Main, both for onBackPressed and for looking up its fragments.
        main = (Main) AppDriver.launchWithTheCatalogueStored().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void doneClosesThePicker() throws Exception {
        OemOnboardingFragment picker = openPicker();
        AppDriver.tap(picker.requireView().findViewById(R.id.oem_onboarding_continue_button));
        assertTrue("Done closes the picker", AppDriver.idleUntil(() -> AppDriver.find(main, OemOnboardingFragment.class) == null));
    }

    @Test
    public void aSearchShowsItsResultsAndBackReturnsToTheCatalogue() throws Exception {
        OemOnboardingFragment picker = openPicker();
        View view = picker.requireView();
        AppDriver.tap(view.findViewById(R.id.oem_onboarding_search_button));
        ((EditText) view.findViewById(R.id.et_search_view)).setText("Ticino");
        RecyclerView results = view.findViewById(R.id.oem_onboarding_grid_search);
        // The adapter may still be absent while results load, so both a null adapter and an empty
        // one count as not found yet.
        assertTrue("the search finds the title", AppDriver.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0));
        assertTrue("its results show", results.isShown());

        // Back goes through Main's onBackPressed, as the device key would; the idle lets the
        // screen change settle before the checks.
        main.onBackPressed();  // the Back key
        AppDriver.idle();
        // Back sets the view model's screen back to Publications while the picker stays open, as
        // the last check confirms.
        assertEquals(SearchMode.Publications, picker.viewModel.getScreen().getValue());
        assertTrue("Back returns to the catalogue's grid", view.findViewById(R.id.oem_onboarding_grid).isShown());
        assertTrue(!results.isShown());
        assertNotNull("Back during a search keeps the picker", AppDriver.find(main, OemOnboardingFragment.class));
    }

    private OemOnboardingFragment openPicker() throws Exception {
        AppDriver.tap(AppDriver.find(main, PublicationsFragment.class).requireView().findViewById(R.id.b_edit));
        OemOnboardingFragment picker = AppDriver.find(main, OemOnboardingFragment.class);
        assertNotNull("Edit opens the picker", picker);
        return picker;
    }
}
