/*
 * Drives the Settings screen through the More tab against a service stub. The first test picks a
 * start screen and a theme in their choice dialogs, destroys the activity and launches a new one.
 * It then checks that the new start opens MyLibraryFragment, that the default night mode is YES,
 * and that the rows still show both choices. The second test taps Terms of use and Privacy policy
 * by their text and reads the intents the activity started. The shared helpers openSettings and
 * choose expect the dialog that was just opened to be the latest one shown.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import app.account.MoreFragment;
import app.bindings.LayoutSettingsGeneralBinding;
import app.layout3.MyLibraryFragment;
import ch.laregione.app.R;
import com.evsanor.dravino.android.oem.Main;
import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Job L1 (settings): More › Settings opens the settings; the start screen and the theme chosen there hold at the next
 * start and their rows show them; Terms of use and Privacy policy open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class SettingsScreenTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theChosenStartScreenAndThemeHoldAtTheNextStartAndTheRowsShowThem() throws Exception {
        ActivityController<? extends Activity> first = AppDriver.launch();
        LayoutSettingsGeneralBinding general = openSettings((Main) first.get()).getBinding().sectionGeneral;
        choose(general.itemStartScreen, "Downloaded");
        choose(general.itemTheme, "Dark");
        // The rows are checked before the restart so that a failure here points at the dialog
        // choice and not at what was saved.
        assertEquals("Downloaded", description(general.itemStartScreen));
        assertEquals("Dark", description(general.itemTheme));

        // Destroying the first activity before the second launch makes the later checks depend on
        // what was saved, not on the live activity's state.
        first.pause().stop().destroy();
        Main main = (Main) AppDriver.launch().get();
        assertNotNull("the next start opens the downloaded issues", AppDriver.find(main, MyLibraryFragment.class));
        // This reads AppCompatDelegate's process-wide default night mode, not the activity's
        // resources.
        assertEquals("the next start is dark", AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        general = openSettings(main).getBinding().sectionGeneral;
        assertEquals("Downloaded", description(general.itemStartScreen));
        assertEquals("Dark", description(general.itemTheme));
    }

    @Test
    public void termsOfUseAndPrivacyPolicyOpenTheirPages() throws Exception {
        Main main = (Main) AppDriver.launch().get();
        openSettings(main);

        AppDriver.tap("Terms of use");
        // Robolectric's getNextStartedActivity removes the intent it returns from the queue, so
        // the call after Privacy policy sees only the intent that tap started.
        Intent terms = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.laregione.example/terms", terms.getDataString());
        AppDriver.tap("Privacy policy");
        assertEquals("https://www.laregione.example/privacy", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static SettingsFragment openSettings(Main main) throws Exception {
        AppDriver.tap(main.findViewById(R.id.tab_more).findViewById(R.id.root_view));
        AppDriver.tap(AppDriver.find(main, MoreFragment.class).requireView().findViewById(R.id.button_settings));
        SettingsFragment settings = AppDriver.find(main, SettingsFragment.class);
        assertNotNull("More › Settings shows the settings", settings);
        return settings;
    }

    /** Taps the row and picks {@code label} in the choice it shows. */
    private static void choose(SettingsItemView row, String label) throws Exception {
        AppDriver.tap(row);
        // The cast assumes the row opened an AppCompat list dialog; any other kind of dialog fails
        // here with a ClassCastException.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                // Clicking with the adapter's own view, and with position and id both set to i,
                // runs the dialog's item listener as a user tap would. The idle call then lets the
                // resulting work finish before the helper returns.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppDriver.idle();
                return;
            }
        }
        // Reached only when no item's toString equals the label exactly, for example when the
        // label's case differs from the dialog's text.
        throw new AssertionError(label + " is not offered");
    }

    private static String description(SettingsItemView row) {
        // The row's tvDescription text is where the current choice shows.
        return ((TextView) row.findViewById(R.id.tvDescription)).getText().toString();
    }
}
