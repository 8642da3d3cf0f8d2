/*
 * Exercises ConsentWebView and its ConsentWebClient under Robolectric by feeding in JavaScript
 * bridge events and WebViewClient callbacks, and records what reaches the consent listener. setUp
 * fills ConsentStore's static context and SDK, builds the view with GDPR enabled and takes the
 * client the view installed from the shadow web view. Tests that need stored preferences or a
 * style sheet build a fresh view after setting them. tearDown clears the statics so later tests
 * don't inherit them.
 */
package consent.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.iubenda.iab.IubendaCMPConfig;
import consent2.ConsentStore;
import core.IubendaSdk;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job M3 (privacy consent, iubenda CMP page): the page's JS events reach the consent listener; links leave the page. */
@RunWith(RobolectricTestRunner.class)
public class ConsentWebViewTest {

    /**
     * An ordered log of listener calls, compared as a whole list so that both order and count
     * matter.
     */
    private final List<String> calls = new ArrayList<>();
    private ConsentWebView view;
    private ConsentWebClient client;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ConsentStore.appContext = context;
        ConsentStore.sdk = new IubendaSdk(context);
        view = new ConsentWebView(context, IubendaCMPConfig.builder().gdprEnabled(true).build());
        view.listener = new ConsentWebView.ConsentListener() {
            @Override public void onConsentSaved() { calls.add("saved"); }
            @Override public void onPreferenceExpressed(String preference, boolean isAcceptedAll) {
                calls.add("preference " + preference + " " + isAcceptedAll);
            }
            @Override public void onError() { calls.add("error"); }
        };
        // This is the client the view installed on its web view, taken through the shadow.
        client = (ConsentWebClient) shadowOf(view.webView).getWebViewClient();
    }

    @After
    public void tearDown() {
        // Resets the static fields so a later test sees neither this test's context nor its SDK.
        ConsentStore.sdk = null;
        ConsentStore.appContext = null;
    }

    /**
     * Sends an event through the object registered as the iubenda_sdk JavaScript interface, the
     * same client class, so the call takes the page scripts' path. It then idles the main looper
     * so any posted work runs before the assertions.
     */
    private void js(String event, String parameter) {
        ((ConsentWebClient) shadowOf(view.webView).getJavascriptInterface("iubenda_sdk")).emit(event, parameter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageEventsReachTheListenerAndASaveCountsOnlyWhenThePageAskedForIt() {
        js("onPreferenceExpressed", "{\"tcf\":\"A\"}");
        // Before csready, a save event is ignored and the preference reports false for
        // isAcceptedAll.
        js("onCplSaved", null);
        assertEquals(List.of("preference {\"tcf\":\"A\"} false"), calls);

        calls.clear();
        // Once csready names callback.onCplSaved as its callback, the next preference reports true
        // and onCplSaved reaches onConsentSaved. An unknown event adds nothing.
        js("csready", "{\"callback\":\"callback.onCplSaved\"}");
        js("onPreferenceExpressed", "{\"tcf\":\"B\"}");
        js("onCplSaved", null);
        js("unknown", "x");
        assertEquals(List.of("preference {\"tcf\":\"B\"} true", "saved"), calls);

        calls.clear();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. A failure for a favicon URL is ignored, while the
        // same failure for the consent script reports onError.
        client.onReceivedError(view.webView, -2, "lookup", "https://cdn.iubenda.com/favicon.ico");
        assertTrue(calls.isEmpty());
        client.onReceivedError(view.webView, -2, "lookup", "https://cdn.iubenda.com/cs/tcf.js");
        assertEquals(List.of("error"), calls);
    }

    @Test
    public void onlyIubendaPagesLoadInTheConsentView() {
        // A false result means the web view loads the URL itself, so iubenda pages stay in the
        // view. The consent scheme and other hosts are overridden and leave it. A null URL is not
        // overridden.
        assertFalse(client.shouldOverrideUrlLoading(view.webView, "https://www.iubenda.com/privacy-policy/1"));
        assertTrue(client.shouldOverrideUrlLoading(view.webView, "consent://link?url=https%3A%2F%2Fexample.org"));
        assertTrue(client.shouldOverrideUrlLoading(view.webView, "https://example.org/partners"));
        assertFalse(client.shouldOverrideUrlLoading(view.webView, (String) null));
    }

    @Test
    public void theSavedPreferencesReachThePageAsTheyWereStored() {
        String saved = "{\"purposes\":{\"1\":true},\"consent\":true}";
        // commit() writes synchronously, so the preferences are stored under the key the view
        // reads before the new view is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IubendaCMP_Preferences", saved).commit();
        view = new ConsentWebView(RuntimeEnvironment.getApplication(), IubendaCMPConfig.builder().gdprEnabled(true).build());
        // On jsready, the view evaluates JavaScript that ends by passing the stored JSON unchanged
        // to window.setPreference.
        js("jsready", null);
        assertTrue(shadowOf(view.webView).getLastEvaluatedJavascript().endsWith("window.setPreference(" + saved + ");"));
    }

    @Test
    public void aMailOrPhoneLinkOnThePageLeavesIt() {
        // mailto and tel links are overridden, so they are never loaded in the consent view.
        assertTrue(client.shouldOverrideUrlLoading(view.webView, "mailto:privacy@laregione.example"));
        assertTrue(client.shouldOverrideUrlLoading(view.webView, "tel:+41910000000"));
    }

    @Test
    public void theAppsStyleSheetReachesThePageOnOneLine() {
        // The style sheet comes from a raw resource given to the config, and a new client is taken
        // from this view.
        view = new ConsentWebView(RuntimeEnvironment.getApplication(), IubendaCMPConfig.builder().gdprEnabled(true)
                .cssResource(ch.laregione.app.R.raw.custom_style).build());
        client = (ConsentWebClient) shadowOf(view.webView).getWebViewClient();
        // Finishing the page triggers the style injection. Only the last sdk_injectStyle call in
        // the evaluated script is checked.
        client.onPageFinished(view.webView, "https://cdn.iubenda.com/cs/tcf.js");
        String js = shadowOf(view.webView).getLastEvaluatedJavascript();
        String style = js.substring(js.lastIndexOf("sdk_injectStyle("));
        // The injected CSS must contain no newline, so the whole sheet fits inside one
        // single-quoted JavaScript string literal.
        assertTrue(style, style.startsWith("sdk_injectStyle('/* Styles applied to the consent banner. */ body {") && !style.contains("\n"));
    }
}
