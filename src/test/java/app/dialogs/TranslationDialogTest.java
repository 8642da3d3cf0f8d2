/*
 * Tests the translation language picker against a ServiceStub, with a signed-in reader on the
 * switched service. The tests fetch the article with a real social/get REST call and parse it with
 * ArticleParser. After showTranslationDialog, they wait through ShadowDialog or ShadowToast for
 * either the AlertDialog or a toast. setUp clears TranslationDialog's static language lists, so no
 * test is offered what an earlier one loaded.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.DraviNoApp;
import app.api.NdRequest;
import app.article4.ArticleParser;
import app.layout4.Article;
import app.resourcedownload.TranslationLanguages;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job G3 (translate an article): the picker offers the targets the service pairs with the article's language, and the pick is remembered. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class TranslationDialogTest {

    private ServiceStub stub;
    private Service service;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // The current server key must point at the stub before sign-in, so the sign-in request
        // reaches it.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        // Both fields are static and survive between tests in the same process, so they are nulled
        // here.
        TranslationDialog.languages = null;
        TranslationDialog.preferredLanguages = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app's theme is set on the activity before any dialog is built from it.
        activity.setTheme(R.style.Theme_Dravino);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void anItalianArticleOffersEnglishAndThePickIsRemembered() throws Exception {
        List<TranslationLanguages.Language> picked = new ArrayList<>();
        TranslationDialog dialog = new TranslationDialog(activity, null);
        dialog.article = article("tise2026121200000000001001001");
        // The listener collects each picked language, so the test can read the code handed back.
        dialog.listener = picked::add;

        dialog.showTranslationDialog();
        AlertDialog shown = awaitDialog();
        ListView list = shown.getListView();
        // For this article's language, the stub's pairing gives exactly one target, English.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("English", list.getAdapter().getItem(0));
        // Clicks position 0 through the ListView with a null view, which still reaches the
        // dialog's item listener.
        list.performItemClick(null, 0, 0);

        assertEquals("en", picked.get(0).code);
        // The pick is also stored in the main preferences under last_used_translation_lang; "" is
        // only the default used for comparison when the key is missing.
        assertEquals("en", DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().getString("last_used_translation_lang", ""));
    }

    @Test
    public void aLanguageTheServiceDoesNotTranslateIsRefused() throws Exception {
        TranslationDialog dialog = new TranslationDialog(activity, null);
        dialog.article = article("tise2026121200000000001001001");
        // With thumbnailUrl set to "de", the picker refuses: the not-supported toast shows and no
        // dialog is created.
        dialog.article.thumbnailUrl = "de";

        dialog.showTranslationDialog();
        AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.language_not_supported), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private Article article(String id) {
        RestRequest get = new RestRequest(service, "social/get");
        get.addQueryParam("id", id);
        // blockingGet runs the request and waits for it on the test thread before the JSON is
        // parsed.
        return ArticleParser.parseArticle(get.get().blockingGet().getAsJsonObject());
    }

    private static AlertDialog awaitDialog() throws Exception {
        // The wait's result is ignored; if no dialog appears, null is returned and the caller
        // fails on its first use.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutAnArticleThePickerWaitsForTheUsersLanguagesAndOffersTheirTargets() throws Exception {
        // Without an article the picker offers the user's languages' targets, with Italian first;
        // any toast text goes into the failure message.
        new TranslationDialog(activity, null).showTranslationDialog();
        AlertDialog shown = awaitDialog();
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), "Italian", shown.getListView().getAdapter().getItem(0));
    }
}
