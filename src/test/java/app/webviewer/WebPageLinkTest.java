/*
 * Starts Main against a local ServiceStub and opens a web page through the app's open-web-page
 * link. The page's own toolbar menu is then used to open the same page outside the app. The stub's
 * XML URL is the page address, and the outgoing intent is read from Robolectric's record of
 * started activities, so nothing leaves the test process.
 */
package app.webviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import androidx.appcompat.widget.Toolbar;
import ch.laregione.app.R;
import com.evsanor.dravino.android.oem.Main;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/** Job L7 (web pages in the app): the open-web-page link opens the page, whose menu offers to open it externally. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class WebPageLinkTest {

    private ServiceStub stub;

    @Before
    public void setUp() throws Exception {
        // AppDriver starts the stub that Main's requests reach. tearDown stops it so its port does
        // not outlive the test.
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theLinksPageOffersOpenExternallyWhichHandsThePageToTheSystem() throws Exception {
        String url = stub.xmlUrl();
        ActivityController<? extends Activity> controller = AppDriver.launch();
        Main main = (Main) controller.get();
        // Uri.encode escapes the target URL so its own colon, slashes and query characters stay
        // inside the url parameter.
        AppDriver.openLink(controller, "laregione://laregione.ch/open-web-page?url=" + android.net.Uri.encode(url));
        // The fragment is added after the link is handled, so the test idles until it can be found
        // before using it.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(main, WebViewerFragment.class) != null));
        WebViewerFragment page = AppDriver.find(main, WebViewerFragment.class);

        Toolbar bar = page.requireView().findViewById(R.id.web_viewer_toolbar);
        assertTrue("the page's bar shows", bar.isShown());
        // The item is found by id on the fragment's own toolbar menu. A null here means the menu
        // was never inflated into that bar.
        MenuItem external = bar.getMenu().findItem(R.id.menu_open_external);
        assertNotNull("the page's menu is built", external);
        assertTrue(external.isVisible());
        assertEquals("Open in browser", external.getTitle().toString());
        // performIdentifierAction runs the handler a tap on the item would run, and returns true
        // when the item was handled.
        assertTrue(bar.getMenu().performIdentifierAction(R.id.menu_open_external, 0));
        // The handler's startActivity call is recorded by the shadow. It must be a VIEW intent
        // carrying the URL unchanged.
        Intent view = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
