/*
 * Checks the access decision for an ordered issue. The test runs OrderHelper, the component the
 * app creates for an activity, against a local ServiceStub server and reads the message of the
 * dialog it shows. The subscription is granted with an end time one day in the past, so it has
 * already ended when the order is made, and the dialog must carry the inactive subscription text.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.DraviNoApp;
import app.api.NdRequest;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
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
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job D3 (order processing / access decision): an issue of an ended subscription is refused with "inactive subscription". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class OrderDecisionTest {

    private ServiceStub stub;
    private Service service;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
        // A plain AppCompatActivity is enough to host the order helper and the dialog it shows.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Orders the issue as the order form does and returns the message of the dialog the user gets. */
    private String order(String issue) throws Exception {
        OrderHelper helper = DraviNoApp.getExistingInstance().createActivityComponent(activity);
        helper.setIssue(service, issue);
        helper.loadIssue();
        // idleUntil keeps running queued work until inProgress drops to false.
        AppDriver.idleUntil(() -> !helper.inProgress);
        // One more pass of the main looper lets the dialog posted at the end of the order appear
        // before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anEndedSubscriptionIsRefused() throws Exception {
        // 86,400,000 ms is one day, so the subscription ended a day before the order.
        stub.grantSubscription("anna@example.org", "tise", System.currentTimeMillis() - 86_400_000L);
        assertEquals(activity.getString(R.string.dlg_inactive_subscription), order("tise20261212"));
    }
}
