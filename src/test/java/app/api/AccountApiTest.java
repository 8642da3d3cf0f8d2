/*
 * Drives the account API against the stub for a signed-in account, then reads the stub's own
 * record of that account to see what changed on the service side. Each call blocks until it
 * completes, so the record is read after the change. Reads of the record go through the private
 * helper at the end, which takes the stub state's lock.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.core.Service;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;
import servicestub.ServiceStub;
import servicestub.StubState;

/** Jobs I6 (change password) and I7 (e-mail consent): the account's password and notification flags change on the service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class AccountApiTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightCurrentOne() {
        // A wrong current password yields a non-null result and leaves the stored password as it
        // was. Only the matching current password gives null and replaces it.
        assertNotNull(AccountApi.changePassword(service, "wrong", "neue-lettura").blockingGet());
        assertEquals("lettura-anna", anna().password);

        org.junit.Assert.assertNull(AccountApi.changePassword(service, "lettura-anna", "neue-lettura").blockingGet());
        assertEquals("neue-lettura", anna().password);
    }

    @Test
    public void theEmailConsentFlagsAreStored() {
        // Each call sends both flags at once; the second call swaps them, so each stored flag is
        // checked holding both true and false.
        AccountApi.updateNotificationSettings(service, false, true).blockingAwait();
        assertFalse(anna().promotional);
        assertTrue(anna().newsDigest);
        AccountApi.updateNotificationSettings(service, true, false).blockingAwait();
        assertTrue(anna().promotional);
        assertFalse(anna().newsDigest);
    }

    private StubState.Account anna() {
        // The account is looked up while holding the stub state's lock, as every read of the stub
        // state in these tests does.
        synchronized (stub.state()) {
            return stub.state().account("anna@example.org");
        }
    }
}
