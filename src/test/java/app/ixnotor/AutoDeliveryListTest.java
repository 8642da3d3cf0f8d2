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
        synchronized (stub.state()) {
            anna = stub.state().owner(stub.state().account("anna@example.org"));
            anna.autoDelivery.add("vano");
            anna.autoDelivery.add("tise");
        }
        AppDriver.launch();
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
            return new HashSet<>(anna.autoDelivery);
        }
    }

    @Test
    public void theListShowsTheDeliveredTitlesAndRemovingOneStopsItsDelivery() throws Exception {
        List<String> shown = AppDriver.texts();
        assertTrue(shown.toString(), shown.contains("Valle Notizie") && shown.contains("Ticino Sera"));
        assertFalse(shown.contains("Lago Magazine"));

        AppDriver.tap("Valle Notizie");
        int before = stub.requests().size();
        AppDriver.tap("Yes");
        assertEquals("[update-subscription]", stub.requests().subList(before, stub.requests().size()).toString());
        assertEquals(Set.of("tise"), delivered());
        shown = AppDriver.texts();
        assertFalse(shown.toString(), shown.contains("Valle Notizie"));
        assertTrue(shown.contains("Ticino Sera"));
    }

    @Test
    public void aRemovalTheServiceDoesNotGetKeepsTheTitleAndSaysSo() throws Exception {
        AppDriver.tap("Ticino Sera");
        stub.stop();
        AppDriver.tap("Yes");
        List<String> shown = AppDriver.texts();
        assertTrue(shown.toString(), shown.contains("Error") && shown.contains("Retry") && shown.contains("Ticino Sera"));
        assertEquals(Set.of("vano", "tise"), delivered());
    }
}
