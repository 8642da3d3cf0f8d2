package app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.api.NdRequest;
import app.listeners2.SettingsHostFragment;
import ch.laregione.app.R;
import com.evsanor.dravino.android.oem.Main;
import customerservice.CustomerServiceFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/** Jobs A5, A6, L4, L5 (bottom navigation, the "More" hub, customer service, feedback): tabs open the hub, its rows open their pages, call, or mail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class MoreHubTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // The app's current server is pointed at this test's stub here, before startAndOpenMore
        // launches Main, so every request after launch reaches the stub.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void moreTabOpensTheHubAndItsSettingsRowOpensSettings() throws Exception {
        Main main = startAndOpenMore();
        View hub = AppDriver.find(main, MoreFragment.class).requireView();
        // isShown fails if the view or any ancestor is hidden, so each of the four rows must
        // really be on screen, not just inflated.
        for (int id : new int[] {R.id.button_settings, R.id.button_feedback, R.id.button_about, R.id.button_customer_service}) {
            assertTrue(hub.findViewById(id).isShown());
        }

        hub.findViewById(R.id.button_settings).performClick();
        // await rather than find, because the settings page is added in response to the click and
        // may appear only after the main looper runs.
        assertNotNull("the Settings row opens the settings", AppDriver.await(main, SettingsHostFragment.class));
    }

    @Test
    public void customerServiceRowsCallAndMailTheSupport() throws Exception {
        Main main = startAndOpenMore();
        View hub = AppDriver.find(main, MoreFragment.class).requireView();

        hub.findViewById(R.id.button_customer_service).performClick();
        View page = AppDriver.await(main, CustomerServiceFragment.class).requireView();
        TextView phone = page.findViewById(R.id.customer_service_phone);
        assertEquals("+41 91 000 00 00", phone.getText().toString());
        phone.performClick();
        // The dial intent is read from the activity's shadow, and the next assertion expects the
        // shown number again, behind a tel: scheme.
        Intent call = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+41 91 000 00 00", call.getDataString());

        page.findViewById(R.id.customer_service_email).performClick();
        // The e-mail row goes through a chooser, so the mail intent is unwrapped from the
        // chooser's EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@laregione.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Customer service", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void sendFeedbackWithoutTheLogsMailsTheFeedbackAddress() throws Exception {
        Main main = startAndOpenMore();
        View hub = AppDriver.find(main, MoreFragment.class).requireView();

        hub.findViewById(R.id.button_feedback).performClick();
        // The feedback row first asks whether to attach the logs; answering No takes the plain
        // mail path checked below.
        AppDriver.tap("No");
        // Here the started intent is read from the application's shadow rather than the
        // activity's, then unwrapped from the chooser's EXTRA_INTENT.
        Intent plain = Shadows.shadowOf(main.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, plain.getAction());
        // A mailto URI carries the recipient as its scheme-specific part, so the address is
        // checked there rather than in an extra.
        assertEquals("mailto", plain.getData().getScheme());
        assertEquals("feedback@laregione.example", plain.getData().getSchemeSpecificPart());
    }

    private static Main startAndOpenMore() throws Exception {
        Main main = (Main) AppDriver.launch().get();
        AppDriver.answerTheStorageQuestion();  // its "No" is not the feedback question's
        // The click is sent to the tab's root_view child, not to the tab view itself.
        main.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        assertNotNull("the More tab shows the hub", AppDriver.await(main, MoreFragment.class));
        return main;
    }
}
