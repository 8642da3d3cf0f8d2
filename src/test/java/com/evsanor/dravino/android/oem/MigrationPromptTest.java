package com.evsanor.dravino.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.DraviNoApp;
import app.api.NdRequest;
import app.auth2.DeviceAuthController;
import app.auth2.ServiceRegistrationTask;
import app.cache.EventBus;
import com.evsanor.dravino.android.core.Service;
import events.ServiceChangedEvent;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import servicestub.ServiceStub;
import testsupport.ShadowSaxXml;

/** Job A7 (account migration prompt): when the signed-in account gives way to the device account, Main asks to sign in again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class MigrationPromptTest {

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
    public void aChangeToTheDeviceAccountAsksToSignInAgainAndSignInOpensTheAuthorization() throws Exception {
        Service anna = new ServiceRegistrationTask(new DeviceAuthController(RuntimeEnvironment.getApplication(), false),
                null, "laRegione", "anna@example.org", "lettura-anna", "Phone").call();
        Service device = DraviNoApp.getExistingInstance().getServiceRepository().getDefaultService();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        if (main.getSignInDialog() != null) {  // a prompt left from the start-up is answered "Cancel" first
            main.getSignInDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }

        EventBus.events.accept(new ServiceChangedEvent(device, anna));
        idle();

        AlertDialog prompt = main.getSignInDialog();
        assertNotNull("the user is asked to sign in again", prompt);
        assertTrue(prompt.isShowing());
        assertEquals("Please sign in again to keep using laRegione.",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        // On a phone the sign-in screen replaces the top of the dialog router.
        assertTrue("Sign in opens the authorization",
                main.getParentRouterFragment().getChildFragments().stream().anyMatch(f -> f instanceof authorization.AuthorizationFragment));
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
