/*
 * Exercises CatalogRepository.favorite against the stub, using a hand-built Service. Its
 * onlineViewUrl points at the stub's REST address, and its activation comes from
 * AppDriver.activateAccount. Each call is awaited, then the favourites stored for the activation's
 * owner are compared with the expected list, in the order the titles were followed. An unknown
 * title must make the call fail and leave the list unchanged.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.api.NdRequest;
import com.evsanor.dravino.android.core.Service;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/** Job C5 (favourites / "My publications"): following and unfollowing a title changes the signed-in user's favourites on the service; an unknown title fails. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRepositoryTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = new Service();
        service.name = "stub";
        // The stub's REST address goes into onlineViewUrl, separate from the XML address
        // registered for NdRequest above.
        service.onlineViewUrl = stub.restUrl();
        service.userName = "anna@example.org";
        service.activationNumber = AppDriver.activateAccount(stub, "stub", "7", "anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private List<String> favourites() {
        synchronized (stub.state()) {
            // The owner's favourites are copied while the state lock is held, so the assertions
            // compare a snapshot rather than the stub's live list.
            return new ArrayList<>(stub.state().owner(stub.state().activation(service.activationNumber)).favourites);
        }
    }

    @Test
    public void followAndUnfollowChangeTheUsersFavourites() {
        CatalogRepository repository = new CatalogRepository();
        repository.favorite(service, "lama", true).blockingAwait();
        repository.favorite(service, "tise", true).blockingAwait();
        // Favourites keep the order they were added in, so following a title appends it.
        assertEquals(List.of("lama", "tise"), favourites());
        repository.favorite(service, "lama", false).blockingAwait();
        assertEquals(List.of("tise"), favourites());
        // blockingAwait rethrows the failure as a RuntimeException, which assertThrows expects.
        assertThrows(RuntimeException.class, () -> repository.favorite(service, "nosuchtitle", true).blockingAwait());
        assertEquals(List.of("tise"), favourites());
    }
}
