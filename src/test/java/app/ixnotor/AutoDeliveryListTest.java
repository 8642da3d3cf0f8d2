/*
 * Seeds the stub's record for one account with two auto-delivered titles, signs in with the app
 * running, and walks the menus to the auto-delivery list before each test. One test removes a
 * title through its confirmation and checks the list, the single update request and the stub's
 * record. The other test stops the stub before confirming; it expects an error with a retry, while
 * the title and the record stay. Every read and write of the stub's state here holds that state
 * object's lock.
 */
package app.ixnotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import servicestub.StubState;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Job D5 (auto-delivery subscriptions): More › Account › Auto-delivery lists the titles the service delivers to the
 * reader; removing one asks the service to stop delivering it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class AutoDeliveryListTest {

    private ServiceStub stub;
    private StubState.Owner anna;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        // The owner record and its set are edited under the state's lock, the same lock
        // delivered() takes.
        synchronized (stub.state()) {
            anna = stub.state().owner(stub.state().account("anna@example.org"));
            anna.autoDelivery.add("vano");
            anna.autoDelivery.add("tise");
        }
        AppDriver.launch();
        AppDriver.answerTheStorageQuestion();
        // The reader signs in (as the sign-in form's task does) with the app started.
        AppDriver.signIn("anna@example.org", "lettura-anna");
        AppDriver.idle();
        AppDriver.tap("More");
        AppDriver.tap("Account");
        AppDriver.tap("Ticino Reader");  // the accounts list: her account's details
        AppDriver.tap("Auto-delivery");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private Set<String> delivered() {
        synchronized (stub.state()) {
            // The set is copied under the lock, so the assertion compares a snapshot rather than
            // the live set.
            return new HashSet<>(anna.autoDelivery);
        }
    }

    @Test
    public void theListShowsTheDeliveredTitlesAndRemovingOneStopsItsDelivery() throws Exception {
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Valle Notizie", "Ticino Sera"))));
        assertFalse(AppDriver.texts().contains("Lago Magazine"));

        AppDriver.tap("Valle Notizie");
        // Counting the requests first lets requestsSince pick out only those sent after the
        // confirmation tap.
        int before = stub.requests().size();
        AppDriver.tap("Yes");
        assertEquals("[update-subscription]", AppDriver.requestsSince(stub, before, "update-subscription").toString());
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> !AppDriver.texts().contains("Valle Notizie")));
        assertTrue(AppDriver.texts().contains("Ticino Sera"));
        assertEquals(Set.of("tise"), delivered());
    }

    @Test
    public void aRemovalTheServiceDoesNotGetKeepsTheTitleAndSaysSo() throws Exception {
        AppDriver.tap("Ticino Sera");
        // The stub is stopped before confirming, so the update request cannot be served and the
        // app has to report the failure.
        stub.stop();
        AppDriver.tap("Yes");
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Error", "Retry", "Ticino Sera"))));
        assertEquals(Set.of("vano", "tise"), delivered());
    }
}
