/*
 * Walks the sign-in path against the stub. ServiceNamesTask first looks up which services an
 * account may use, then ServiceRegistrationTask signs in to one and registers it. A wrong password
 * must throw ResponseException without creating any activation. The right credentials return the
 * single service name mapped to its title. Registration then yields a registered Service whose
 * activation number matches the stub's record and which the app's service manager holds.
 * Registering again with that service passed in must keep the same activation number.
 */
package app.auth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.DraviNoApp;
import app.api.NdRequest;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.exception.ResponseException;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testsupport.ShadowSaxXml;
import servicestub.ServiceStub;
import servicestub.StubState;

/** Job I1 (sign in with user name and password): the credentials find the service, a wrong password is refused, and sign-in activates the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class ServiceRegistrationTaskTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // Points the entry stored under NdRequest's current server key at the stub's XML address,
        // so the tasks below talk to the stub.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void rightCredentialsSignInAndAWrongPasswordIsRefused() throws Exception {
        DeviceAuthController controller = new DeviceAuthController(RuntimeEnvironment.getApplication(), false);
        try {
            new ServiceNamesTask(controller, "anna@example.org", "wrong", "Phone").call();
            fail("a wrong password must be refused");
        } catch (ResponseException e) {
            assertEquals(101, e.code);
        }
        synchronized (stub.state()) {
            // A refused password must leave the stub with no activation at all.
            assertTrue(stub.state().activations.isEmpty());
        }

        // The user name is padded with spaces here, and the lookup must still find the account.
        HashMap<String, String> names = new ServiceNamesTask(controller, " anna@example.org ", "lettura-anna", "Phone").call();
        assertEquals("Ticino Reader", names.get("laRegione"));
        assertEquals(1, names.size());

        // The null second argument means no existing service is being replaced, unlike the second
        // registration below.
        Service service = new ServiceRegistrationTask(controller, null, "laRegione", "anna@example.org", "lettura-anna", "Phone").call();
        assertTrue(service.isRegisteredUser());
        assertNotNull(service.activationNumber);
        synchronized (stub.state()) {
            // The stub's activation under the returned number must record the account and the
            // device name passed as the last argument.
            StubState.Activation activation = stub.state().activations.get(service.activationNumber);
            assertEquals("anna@example.org", activation.userName());
            assertEquals("Phone", activation.clientName);
        }
        // assertSame requires the manager to hold this very object, not an equal one.
        assertSame(service, DraviNoApp.getExistingInstance().getServiceManager().findByName("laRegione"));

        // The same account signed in again in place of its service keeps the activation the service answers with.
        Service again = new ServiceRegistrationTask(controller, service, "laRegione", "anna@example.org", "lettura-anna", "Phone").call();
        assertEquals(service.activationNumber, again.activationNumber);
        synchronized (stub.state()) {
            assertNotNull(stub.state().activations.get(again.activationNumber));
        }
    }
}
