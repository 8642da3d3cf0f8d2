/*
 * Opens WebViewerFragment through the app router on a Main activity that talks to a local
 * ServiceStub. It does this once with a URL argument and once with inline HTML, and checks what
 * the fragment's WebView was asked to load and whether the open-externally item is visible. open
 * passes a one-entry Bundle and waits until the fragment is on top of the router. menuOf builds a
 * new RoboMenu through the fragment's onCreateOptionsMenu, so visibility depends on the arguments
 * given.
 */
package app.webviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import app.DraviNoApp;
import app.api.NdRequest;
import ch.laregione.app.R;
import com.evsanor.dravino.android.oem.Main;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/** Job L7 (web pages in the app): a URL page loads it and can be opened externally; inline HTML cannot. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = testsupport.ShadowSaxXml.class)
public class WebViewerFragmentTest {

    private ServiceStub stub;
    private Main main;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // Mapping the current server key to the stub's URL sends Main's start-up requests to this
        // stub. This has to happen before the activity is built.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        main = AppDriver.closedAfterTheTest(Robolectric.buildActivity(Main.class).setup()).get();
        // Idling lets the work queued during Main's start run before a test opens its page.
        AppDriver.idle();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aUrlPageLoadsTheUrlAndOpensItExternally() throws Exception {
        String url = stub.xmlUrl();
        WebViewerFragment page = open(WebViewerFragment.EXTRA_URL, url);
        WebView web = page.getWebViewerLayout().getWebView();
        // The shadow keeps the last loadUrl argument, so the URL must reach the WebView unchanged.
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());

        MenuItem external = menuOf(page).findItem(R.id.menu_open_external);
        assertTrue(external.isVisible());
        // onOptionsItemSelected is called directly because the RoboMenu is not attached to any
        // toolbar. true means the fragment handled the item.
        assertTrue(page.onOptionsItemSelected(external));
        Intent view = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void inlineHtmlIsShownWithoutTheExternalOption() throws Exception {
        WebViewerFragment page = open(WebViewerFragment.EXTRA_WEB_CONTENT, "<p>Condizioni</p>");
        WebView web = page.getWebViewerLayout().getWebView();
        // Inline content goes through loadDataWithBaseURL, not loadUrl, so its data field holds
        // the HTML exactly as given.
        assertEquals("<p>Condizioni</p>", Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Inline HTML has no address to hand on, so the external item is built but hidden.
        assertFalse(menuOf(page).findItem(R.id.menu_open_external).isVisible());
    }

    private WebViewerFragment open(String key, String value) throws Exception {
        Bundle args = new Bundle();
        args.putString(key, value);
        DraviNoApp.getInstance().getRouter().openWebPage(main.getRouterFragment(), args);
        // The router adds the fragment after this call returns, so the test idles until it is the
        // router's top fragment before casting it.
        AppDriver.idleUntil(() -> main.getRouterFragment().getTopBaseFragment() instanceof WebViewerFragment);
        return (WebViewerFragment) main.getRouterFragment().getTopBaseFragment();
    }

    private RoboMenu menuOf(WebViewerFragment page) {
        RoboMenu menu = new RoboMenu(main);
        // The fragment inflates and adjusts its items into the given menu, so this menu shows the
        // visibility its arguments lead to.
        page.onCreateOptionsMenu(menu, main.getMenuInflater());
        return menu;
    }
}
