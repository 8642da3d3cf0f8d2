/*
 * Robolectric test of device authorization against a stub service: setUp points NdRequest's
 * current server URL at the stub. The test asks AuthorizationManager for the default service, then
 * checks it against the single activation recorded in the stub's state and against its row in the
 * services table. It then asks again and tries an unknown key, checking each time that the stub
 * still holds one activation.
 */
package app.auth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import app.DraviNoApp;
import app.api.NdRequest;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.exception.ResponseException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import servicestub.ServiceStub;
import servicestub.StubState;
import testsupport.AppDriver;

/** Job A3 (device authorization at start): register-device activates this device, stores its service and reuses it. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationManagerTest {

    private ServiceStub stub;
    private DraviNoApp app;

    @Before
    public void setUp() throws Exception {
        app = DraviNoApp.getExistingInstance();
        stub = ServiceStub.start(0, AppDriver.serviceDataUnderTheAppsServiceName());
        // Replacing the entry under the current server key sends NdRequest's requests to this
        // stub.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void registersTheDeviceOnceStoresItAndRefusesAnUnknownKey() throws Exception {
        AuthorizationManager manager = app.getServiceRepository();
        Service service = manager.getDefaultService();

        StubState.Activation activation;
        // Every read of the activations holds the state object's lock, so it sees the stub's
        // updates consistently.
        synchronized (stub.state()) {
            // Exactly one activation must exist after the first getDefaultService.
            assertEquals(1, stub.state().activations.size());
            activation = stub.state().activations.values().iterator().next();
        }
        assertTrue(activation.isDeviceAccount());
        assertEquals(app.deviceId.getPrefixedId(), activation.deviceUserName);
        assertEquals("My Phone", activation.clientName);
        assertEquals(activation.activationNumber, service.activationNumber);
        assertTrue(service.isDeviceAccount());
        assertEquals(app.deviceId.serviceName, service.name);
        assertSame(service, app.getServiceManager().findByName(service.name));
        try (Cursor row = app.databaseHelper.getReadableDatabase().query("services",
                new String[] {"activation_number", "activation_type"}, "name=?", new String[] {service.name}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(activation.activationNumber, row.getString(0));
            // The stored activation_type for the device account is 0.
            assertEquals(0, row.getInt(1));
        }

        // A second start reuses the stored device account: no second activation.
        assertSame(service, manager.getDefaultService());
        synchronized (stub.state()) {
            assertEquals(1, stub.state().activations.size());
        }

        // Signing in by a key the service never issued is refused and adds no activation.
        try {
            manager.registerWithKey(null, "other-service", "no-such-key", "My Phone");
            fail("an unknown key must be refused");
        } catch (ResponseException e) {
            // The refusal surfaces as a ResponseException carrying code 101.
            assertEquals(101, e.code);
        }
        synchronized (stub.state()) {
            assertEquals(1, stub.state().activations.size());
        }
        // The refused key leaves the stored device service in place.
        assertNotNull(app.getServiceManager().findByName(service.name));
    }
}
