package com.evsanor.dravino.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import app.catalog2.CatalogCache;
import ch.laregione.app.R;
import java.util.Collections;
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
 * Jobs A1 and A3 (launch, device authorization at start): a first start ends on the start screen with its titles and
 * asks no one to sign in again; with no service at the first start the app asks for internet, and Retry goes on once
 * the service is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class StartAuthorizationTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        CatalogCache.catalogs.clear();  // the catalogs of an earlier test's services
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        stub.stop();
    }

    @Test
    public void aFirstStartShowsTheStartScreenWithItsTitlesAndNoSignInPrompt() throws Exception {
        main = AppDriver.launch();
        AppDriver.tap("Yes");  // the device has no memory card: issues are kept in the internal memory

        AppDriver.idleUntil(() -> {
            RecyclerView shown = main.get().findViewById(R.id.publications_sections);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0;
        });
        assertFalse(AppDriver.texts().contains("Please sign in again to keep using laRegione."));
        RecyclerView titles = main.get().findViewById(R.id.publications_sections);
        assertTrue("the Home hub lists the service's titles", titles.getAdapter().getItemCount() > 0);
        assertEquals(1, Collections.frequency(stub.requests(), "register-device"));
    }

    @Test
    public void withNoServiceAtTheFirstStartItAsksForInternetAndRetryGoesOnOnceTheServiceIsBack() throws Exception {
        int port = stub.port();
        stub.stop();
        main = AppDriver.launch();
        AppDriver.idleUntil(() -> AppDriver.texts().contains("You need internet for the first launch"));
        List<String> texts = AppDriver.texts();
        assertTrue(texts.toString(), texts.contains("You need internet for the first launch"));
        assertFalse(texts.contains("Device authorization failed"));

        stub = ServiceStub.start(port);
        AppDriver.tap("Retry");
        AppDriver.tap("Yes");
        AppDriver.idleUntil(() -> stub.requests().contains("get-messages"));
        assertFalse(AppDriver.texts().contains("You need internet for the first launch"));
        assertEquals(1, Collections.frequency(stub.requests(), "register-device"));
        assertTrue("the start-up goes on to the library sync", stub.requests().contains("get-messages"));
        assertFalse(main.get().isFinishing());
    }
}
