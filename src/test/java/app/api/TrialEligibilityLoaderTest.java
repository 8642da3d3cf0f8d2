/*
 * Asks TrialEligibilityLoader for the signed-in account's trial eligibility four times, changing
 * the stub's grants between calls. A fresh account is eligible with a promo code, and the response
 * is kept on the service. A running trial grant gives reason 3, and once the grants are revoked
 * the trial counts as used and gives reason 2. With the stub stopped, the failed request still
 * yields a not-eligible response rather than an error.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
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

/** Job J6 (free trial offer): only an eligible account is offered the trial; a running or used trial and a failed request offer none. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class TrialEligibilityLoaderTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
    }

    @After
    public void tearDown() {
        // The test stops the stub itself and nulls the field, so tearDown stops only a stub that
        // is still running.
        if (stub != null) {
            stub.stop();
        }
    }

    @Test
    public void theTrialIsOfferedOnlyWhileTheAccountMayHaveIt() throws Exception {
        Service service = AppDriver.signIn("anna@example.org", "lettura-anna");

        TrialEligibilityResponse offered = TrialEligibilityLoader.loadEligibility(service).blockingGet();
        assertTrue(offered.eligible);
        assertEquals("TRIAL14", offered.promoCode);
        // assertSame shows that the loader stores this very response object on the service, not a
        // copy.
        assertSame(offered, service.getTrialEligibility());

        // A 14-day grant makes the trial a running one for the next request.
        stub.grantTrial("anna@example.org", "501", 14);
        TrialEligibilityResponse running = TrialEligibilityLoader.loadEligibility(service).blockingGet();
        assertFalse(running.eligible);
        assertEquals(3, running.reason);

        stub.revokeGrants("anna@example.org");
        TrialEligibilityResponse used = TrialEligibilityLoader.loadEligibility(service).blockingGet();
        assertFalse(used.eligible);
        assertEquals(2, used.reason);

        // With the stub stopped the request fails, and blockingGet must still return a response,
        // one that is not eligible.
        stub.stop();
        stub = null;
        assertFalse(TrialEligibilityLoader.loadEligibility(service).blockingGet().eligible);
    }
}
