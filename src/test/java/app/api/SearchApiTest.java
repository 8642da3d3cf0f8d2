/*
 * Tests SearchApi's recommendation and history calls against the stub. setUp registers a plain
 * Service named stub, whose online view address is the stub's REST address, in the service manager
 * and selects it. The SearchApi calls here take no service argument, so they go through the
 * selected one. The two helpers block on each call and turn the returned items into strings:
 * labels through toString, history items through their text field.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import app.DraviNoApp;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.ServiceManager;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/** Job C4 (catalog search): suggestions from fts/GetRecommendation (at most rowCount), and the user's search history of one area from fts/GetHistory, cleared by fts/RemoveHistory. */
@RunWith(RobolectricTestRunner.class)
public class SearchApiTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = new Service();
        service.name = "stub";
        service.onlineViewUrl = stub.restUrl();
        ServiceManager manager = DraviNoApp.getExistingInstance().getServiceManager();
        // Putting the service directly into the manager's map under its name registers it without
        // a sign-in.
        manager.services.put(service.name, service);
        manager.setSelectedService(service);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private static List<String> suggestions(int count, String pattern) {
        List<String> texts = new ArrayList<>();
        for (Object label : (List<?>) SearchApi.getRecommendation(count, pattern).blockingGet()) {
            texts.add(label.toString());
        }
        return texts;
    }

    @Test
    public void suggestionsMatchThePatternUpToTheAskedCount() {
        assertEquals(List.of("Lago Magazine"), suggestions(10, "lago"));
        // With a count of 2, the broader pattern la is cut to two suggestions, in the order the
        // stub returns them.
        assertEquals(List.of("Lago Magazine", "New ferry timetable on Lake Lugano"), suggestions(2, "la"));
        // A pattern that matches nothing gives an empty list, not an error.
        assertEquals(List.of(), suggestions(10, "zzz"));
    }

    private static List<String> history(int area, int count, String pattern) {
        List<String> texts = new ArrayList<>();
        for (Object item : (List<?>) SearchApi.getHistory(area, count, pattern).blockingGet()) {
            texts.add(((app.search.SearchHistoryItem) item).text);
        }
        return texts;
    }

    @Test
    public void theUsersHistoryOfOneAreaIsListedByPrefixAndCleared() throws Exception {
        // History belongs to an owner on the stub. So the service gets a user name and an
        // activation number from activating the account, and the owner reached through that
        // activation is the one seeded.
        service.userName = "anna@example.org";
        service.activationNumber = AppDriver.activateAccount(stub, "stub", "7", "anna@example.org", "lettura-anna");
        synchronized (stub.state()) {
            servicestub.StubState.Owner owner = stub.state().owner(stub.state().activation(service.activationNumber));
            // Area 4 gets three entries and area 1 gets one, so the test can show that clearing
            // area 4 leaves area 1 untouched.
            owner.searchHistory.put(4, new LinkedList<>(List.of("lugano", "ticino", "lago")));
            owner.searchHistory.put(1, new LinkedList<>(List.of("ferry")));
        }
        // Prefix l keeps the two entries that start with l, in stored order. A count of 1 with an
        // empty prefix keeps only the first entry.
        assertEquals(List.of("lugano", "lago"), history(4, 10, "l"));
        assertEquals(List.of("lugano"), history(4, 1, ""));
        SearchApi.removeHistory(4).blockingAwait();
        assertEquals(List.of(), history(4, 10, ""));
        assertEquals(List.of("ferry"), history(1, 10, ""));
    }
}
