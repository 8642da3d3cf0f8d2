/*
 * Sends the gift allocation request through XmlCallable against the stub, after signing in and
 * switching to a named service. The stub is given one gift code for a title and issue date. An
 * unknown code must add no grant. The valid code, sent twice, must add exactly one grant carrying
 * the gift's title and date, and must put the issue into the owner's library. Grants are copied
 * out under the stub state's lock, so the assertions read a snapshot.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.DraviNoApp;
import java.util.ArrayList;
import java.util.List;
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

/** Job J8 (gifted issues, manage-gifted-access): a gift code gives its issue once; an unknown or spent code gives nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class XmlCallableTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aGiftCodeGivesItsIssueOnce() throws Exception {
        AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        stub.addGift("GIFT-1", "tise", "2026-12-11");

        // call() runs on the test thread, so the stub state is updated before the next line reads
        // it.
        new XmlCallable(new GiftAllocationApi.GiftAllocation(), "NOT-A-GIFT").call();
        assertTrue(grantsOfAnna().isEmpty());

        new XmlCallable(new GiftAllocationApi.GiftAllocation(), "GIFT-1").call();
        // Sending the same code a second time must not add a second grant.
        new XmlCallable(new GiftAllocationApi.GiftAllocation(), "GIFT-1").call();
        List<StubState.Grant> grants = grantsOfAnna();
        assertEquals(1, grants.size());
        assertEquals("tise", grants.get(0).cid);
        assertEquals("2026-12-11", grants.get(0).date);
        synchronized (stub.state()) {
            StubState.Owner owner = stub.state().owner(stub.state().account("anna@example.org"));
            assertTrue(owner.library.containsKey("tise2026121100000000001001"));
        }
    }

    private List<StubState.Grant> grantsOfAnna() {
        synchronized (stub.state()) {
            // The copy is made inside the lock, so later reads do not see the stub's list change.
            return new ArrayList<>(stub.state().owner(stub.state().account("anna@example.org")).grants);
        }
    }
}
