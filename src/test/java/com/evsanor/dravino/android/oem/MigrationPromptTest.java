/*
 * Robolectric tests that check when the app shows its sign-in-again prompt, driving the launched
 * Main activity through AppDriver against a local ServiceStub that records the requests it
 * receives. Each test starts a fresh stub in setUp after clearing the static catalogue cache.
 * tearDown takes any launched activity through pause, stop and destroy before it stops the stub.
 * The signIn helper registers a user account directly through ServiceRegistrationTask, so a test
 * can sign in before launch or replace the device account afterwards. Assertions read the visible
 * texts and the stub's request log, for example whether a device registration was requested.
 */
package com.evsanor.dravino.android.oem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.DraviNoApp;
import app.auth2.DeviceAuthController;
import app.auth2.ServiceRegistrationTask;
import app.catalog2.CatalogCache;
import app.download.MyLibraryCatalog;
import authorization.AuthorizationFragment;
import com.evsanor.dravino.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Jobs A3, E4 and A7 for a signed-in reader: she is still signed in after a start and her issues sync under her
 * account; when her account gives way to the device account she is asked to sign in again, and only then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class MigrationPromptTest {

    /**
     * Compared against each visible text as a whole string, so it must match the prompt's rendered
     * wording exactly, or every check that uses it goes wrong.
     */
    private static final String PROMPT = "Please sign in again to keep using laRegione.";

    /**
     * Replaced in each setUp; its request log is what the tests read to learn whether a device
     * account was registered.
     */
    private ServiceStub stub;
    /**
     * Stays null in a test that never launches Main, which is why tearDown checks it before
     * shutting the activity down.
     */
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        // CatalogCache.catalogs is static and outlives a test within one JVM, so without this the
        // launch could use catalogue entries from a stub that has already stopped.
        CatalogCache.catalogs.clear();  // the catalogs of an earlier test's services
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        if (main != null) {
            // The whole lifecycle down to destroy is run so the activity does not outlive the test
            // that launched it.
            main.pause().stop().destroy();
        }
        stub.stop();
    }

    /** Signs anna@example.org in as the sign-in screen does (register with user name and password). */
    private static Service signIn(Service replaced) throws Exception {
        return new ServiceRegistrationTask(new DeviceAuthController(RuntimeEnvironment.getApplication(), false),
                replaced, "laRegione", "anna@example.org", "lettura-anna", "Phone").call();
    }

    @Test
    public void aSignedInReaderStaysSignedInAtTheStartAndHerIssuesSyncUnderHerAccount() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        Service anna = signIn(null);
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12");
        assertTrue(app.component.getIssueFetcher().orderIssue("tise", day, anna).blockingGet().isAccessGranted());
        MyLibraryCatalog library = app.getMyLibraryCatalog();
        assertNull(library.findByPrefixAndDate("tise", day));
        // Reloading makes the launch start from what the sign-in stored rather than from the
        // manager's current in-memory state.
        app.getServiceManager().reload();  // a new start reads the stored accounts

        main = AppDriver.launch();
        AppDriver.tap("Yes");  // the device has no memory card: issues are kept in the internal memory
        // The return value is ignored here; if the wait gives up, the assertNotNull below fails
        // with a readable message.
        AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", day) != null);
        // The stub logs each request by name; a register-device entry would mean the start put a
        // device account in place of the signed-in one.
        assertFalse("no device account takes her place", stub.requests().contains("register-device"));
        assertNotNull("her issue reaches the local library", library.findByPrefixAndDate("tise", day));

        AppDriver.tap("More");
        // The account row of the More hub is filled asynchronously, so the test waits for the name
        // before taking its snapshot of the texts.
        AppDriver.idleUntil(() -> AppDriver.texts().contains("Anna Bernasconi"));
        List<String> texts = AppDriver.texts();
        assertTrue(texts.toString(), texts.contains("Anna Bernasconi") && texts.contains("Sign out"));
        assertFalse(texts.contains(PROMPT));
    }

    @Test
    public void whenHerAccountGivesWayToTheDeviceAccountSheIsAskedToSignInAgain() throws Exception {
        signIn(null);
        main = AppDriver.launch();
        AppDriver.tap("Yes");
        AppDriver.tap("More");
        AppDriver.tap("Sign out");
        AppDriver.idleUntil(() -> AppDriver.texts().contains(PROMPT));

        List<String> texts = AppDriver.texts();
        assertTrue(texts.toString(), texts.contains(PROMPT) && texts.contains("Cancel") && texts.contains("Sign in"));
        assertTrue(stub.requests().contains("register-device"));
        AppDriver.tap("Sign in");
        // idleUntil returns whether its condition became true before it gave up, so the assertion
        // fails if the prompt never closes.
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts().contains(PROMPT)));
        // The cast relies on AppDriver.launch having started Main; the sign-in screen may appear
        // only after further main-loop work once the prompt has closed.
        AppDriver.idleUntil(() -> AppDriver.find((Main) main.get(), AuthorizationFragment.class) != null);
        assertNotNull("Sign in opens the sign-in screen", AppDriver.find((Main) main.get(), AuthorizationFragment.class));
    }

    @Test
    public void aSignInThatReplacesTheDeviceAccountAsksNothing() throws Exception {
        main = AppDriver.launch();
        AppDriver.tap("Yes");
        // The first start registers a device account and makes it the default service; the
        // assertion confirms that before it is replaced.
        Service device = DraviNoApp.getExistingInstance().getServiceManager().getDefaultService();
        assertTrue(device.isDeviceAccount());

        signIn(device);
        // One idle pass lets any dialog the replacement would trigger reach the screen before the
        // texts are read.
        AppDriver.idle();
        assertFalse(AppDriver.texts().contains(PROMPT));
    }
}
