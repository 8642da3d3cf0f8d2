package com.evsanor.dravino.android.oem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import app.DraviNoApp;
import app.catalog2.CatalogCache;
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
 * Job M3 (privacy consent), with the GDPR banner on through the app's configuration (show_gdpr_consent_banner is off
 * in this build): the first start shows the consent banner over the splash once the start-up steps are done; OK
 * stores the consent and the start goes on to the home screen, and the next start asks no more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class GdprConsentTest {

    private static final String BANNER = "We use cookies and similar data to run this app and to measure its use. By tapping OK you accept our privacy policy.";

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        CatalogCache.catalogs.clear();
        stub = AppDriver.startStub();
        DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.showGdprConsentBanner = true;
    }

    @After
    public void tearDown() {
        close();
        stub.stop();
        DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.showGdprConsentBanner = false;
    }

    @Test
    public void okStoresTheConsentAndTheStartGoesOnToTheHomeScreen() throws Exception {
        main = AppDriver.launch();
        AppDriver.tap("Yes");
        assertTrue(AppDriver.texts().contains(BANNER));

        AppDriver.tap("OK");
        assertTrue(state().getBoolean("GdprAccepted", false));
        assertFalse(AppDriver.texts().contains(BANNER));
        assertTrue(AppDriver.texts().contains("Catalogue"));

        close();
        main = AppDriver.launch();
        assertFalse(AppDriver.texts().contains(BANNER));
    }

    private static SharedPreferences state() {
        return DraviNoApp.getExistingInstance().getUserSettings().getStatePrefs();
    }

    private void close() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
    }
}
