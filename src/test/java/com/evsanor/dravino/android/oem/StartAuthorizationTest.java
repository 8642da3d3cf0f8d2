package com.evsanor.dravino.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.api.NdRequest;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import servicestub.ServiceStub;
import testsupport.ShadowSaxXml;

/** Job A3 (device authorization at start): with the service unreachable Main says so, and Retry registers the device once the service is back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class StartAuthorizationTest {

    private ServiceStub stub;
    private int port;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        port = stub.port();
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        stub.stop();  // nothing answers at the service's address now
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void retryRegistersTheDeviceOnceTheServiceIsBack() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AlertDialog failed = authorizationFailedDialog();
        stub = ServiceStub.start(port);

        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            synchronized (stub.state()) {
                if (!stub.state().activations.isEmpty()) {
                    break;
                }
            }
        }
        synchronized (stub.state()) {
            assertEquals(1, stub.state().activations.size());
            assertTrue(stub.state().activations.values().iterator().next().isDeviceAccount());
        }
        assertFalse(main.isFinishing());
    }

    private static AlertDialog authorizationFailedDialog() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
                if (dialog.isShowing() && title != null && "Device authorization failed".contentEquals(title.getText())) {
                    return (AlertDialog) dialog;
                }
            }
        }
        throw new AssertionError("no \"Device authorization failed\" dialog");
    }
}
