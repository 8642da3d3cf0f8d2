/*
 * Robolectric tests for the screens around Main: the sign-in-again prompt across a pause and
 * resume, the bottom bar in SDK mode, the GDPR consent banner on the first start, the publications
 * picker opened from Home, and the About page reached from the More hub. Each test starts a
 * ServiceStub and points NdRequest's entry for the current server at it, so the app's requests to
 * that server go to the stub. Most tests launch Main through AppDriver and act by tapping texts or
 * views. Some change the shared AppConfig or the app's stored preferences first, since both
 * outlive a single test.
 */
package com.evsanor.dravino.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import app.about.AboutFragment;
import app.account.MoreFragment;
import app.api.NdRequest;
import ch.laregione.app.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Jobs A2, A4, A5, A7, L3 (GDPR banner, onboarding picker, SDK-mode tabs, migration prompt, About): the banner shows over the
 * splash and Accept is kept; Home's Edit opens the picker; the SDK bar shows Exit and only the enabled tabs, and Exit ends Main;
 * the sign-in prompt comes back on resume; the More hub opens About, whose links open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class ShellScreensTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // serverUrls is static; overwriting the current key's entry in each setUp keeps a test
        // from reaching an earlier test's stopped stub.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theSignInAgainPromptIsStillShownAfterTheAppComesBack() throws Exception {
        // Built directly rather than through AppDriver.launch, so the test holds the controller
        // and can drive pause and resume itself.
        org.robolectric.android.controller.ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        AppDriver.idle(10);
        // The prompt is opened by hand rather than by a sign-out, so the check covers only how
        // Main keeps the dialog and shows it again.
        main.showMigrationDialog();
        assertNotNull(main.getSignInDialog());
        // Pause then resume, with no stop in between; the idle passes afterwards let the resume
        // work finish before the dialog is read.
        controller.pause().resume();
        AppDriver.idle(10);
        org.junit.Assert.assertTrue("the prompt is shown again on resume",
                main.getSignInDialog() != null && main.getSignInDialog().isShowing());
        controller.close();  // Main, started here without AppDriver.launch, ends with the test
    }

    @Test
    public void inSdkModeTheBarShowsTheExitButtonAndOnlyTheEnabledTabsAndExitEndsMain() throws Exception {
        // AppConfig comes from the running app instance and is edited in place before the launch,
        // so Main reads these flags when it builds its bar.
        app.config.AppConfig config = app.DraviNoApp.getExistingInstance().getAppConfiguration();
        config.appMode.isSdkMode = true;  // as R.bool.sdk_mode = true sets it
        config.sdkModeOptions.showExitButton = true;
        config.sdkModeOptions.showMyLibraryButton = true;
        // With Exit and My library on and Home, Settings and Accounts off, the home tab must not
        // exist at all, which the null lookup of tab_home checks.
        config.sdkModeOptions.showHomeFeedButton = false;
        config.sdkModeOptions.showSettingsButton = false;
        config.sdkModeOptions.showAccountsButton = false;
        Main main = (Main) AppDriver.launch().get();
        assertNotNull("SDK mode shows the Exit button", main.findViewById(R.id.tab_exit));
        org.junit.Assert.assertNull("SDK mode without the home feed button", main.findViewById(R.id.tab_home));

        AppDriver.tap(main.findViewById(R.id.tab_exit).findViewById(R.id.root_view));
        // isFinishing turns true once Exit has finished Main, and idleUntil reports whether that
        // happened before it gave up.
        assertTrue("Exit ends Main", AppDriver.idleUntil(main::isFinishing));
    }

    @Test
    public void theGdprBannerShowsOverTheFirstStartsSplashAndAcceptIsKeptAndTheStartGoesOn() throws Exception {
        app.config.AppConfig config = app.DraviNoApp.getExistingInstance().getAppConfiguration();
        // Fails early if the build's configuration turns the banner off, since the rest of the
        // test would then wait for a text that never appears.
        assertTrue("the build shows the banner (show_gdpr_consent_banner)", config.oemBuildParams.showGdprConsentBanner);
        config.oemBuildParams.showSplashLogin = true;  // the sign-in splash of the first start, which the banner shows over
        SharedPreferences state = app.DraviNoApp.getExistingInstance().getUserSettings().getStatePrefs();
        state.edit().remove("GdprAccepted").commit();  // a first start: the app's preferences outlive a test in one JVM
        app.catalog2.CatalogCache.catalogs.clear();  // static: an earlier test's catalogue update would hold this start

        ActivityController<? extends Activity> first = AppDriver.launch();
        AppDriver.tap("Yes");  // the first start's storage question
        // The banner is found by its opening words; the full list of texts is the failure message,
        // so a missing banner shows what was on screen instead.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().stream().anyMatch(t -> t.startsWith("We use cookies"))));
        // Nothing is stored before the tap, so a true value afterwards can only come from tapping
        // OK.
        assertFalse(state.getBoolean("GdprAccepted", false));
        AppDriver.tap("OK");
        assertTrue("Accept is stored", state.getBoolean("GdprAccepted", false));
        assertFalse(AppDriver.texts().stream().anyMatch(t -> t.startsWith("We use cookies")));
        // isShown is true only when the view and all its ancestors are visible, so the splash's
        // sign-in button must really be on screen after the banner closes.
        assertTrue("the start goes on to the splash's sign-in", first.get().findViewById(R.id.splash_sign_in).isShown());

        // The first activity is destroyed and a second launch stands for the next start, which
        // must read the stored acceptance and skip the banner.
        first.pause().stop().destroy();
        AppDriver.launch();
        assertFalse("accepted once, the banner doesn't come back", AppDriver.texts().stream().anyMatch(t -> t.startsWith("We use cookies")));
    }

    @Test
    public void homesEditOpensThePickerOfThePublications() throws Exception {
        Main main = (Main) AppDriver.launch().get();
        // The Home tap follows a tap on More, so it is a change of tab and not a tap on the tab
        // already selected.
        AppDriver.tap(main.findViewById(R.id.tab_more).findViewById(R.id.root_view));
        AppDriver.tap(main.findViewById(R.id.tab_home).findViewById(R.id.root_view));
        View home = AppDriver.await(main, app.publications2.PublicationsFragment.class).requireView();

        AppDriver.tap(home.findViewById(R.id.b_edit));
        app.onboarding2.OemOnboardingFragment picker = AppDriver.await(main, app.onboarding2.OemOnboardingFragment.class);
        assertNotNull("Edit opens the onboarding picker", picker);
        // The picker's mode is read from its arguments; Edit must open it in the edit-publications
        // mode.
        assertEquals("MODE_EDIT_PUBLICATIONS", picker.requireArguments().getString("MODE_KEY"));
        assertTrue(picker.requireView().isShown());
    }

    @Test
    public void aboutRowOfTheMoreHubOpensTheAboutPageAndItsLinks() throws Exception {
        Main main = (Main) AppDriver.launch().get();
        AppDriver.tap(main.findViewById(R.id.tab_more).findViewById(R.id.root_view));
        AppDriver.tap(AppDriver.await(main, MoreFragment.class).requireView().findViewById(R.id.button_about));
        assertNotNull(AppDriver.await(main, AboutFragment.class));

        AppDriver.tap("Privacy policy");
        // Robolectric records the activities Main starts instead of running them, and
        // getNextStartedActivity takes them in order, so each link is checked right after its own
        // tap.
        Intent privacy = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.laregione.example/privacy", privacy.getDataString());
        AppDriver.tap("Legal notice");
        assertEquals("https://www.laregione.example/terms", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
    }
}
