/*
 * Robolectric tests of the article popup's translate and vote entries against the stub service.
 * setUp signs in, grants the issue's purchase, opens the pager on DERBY and taps the more tool, so
 * each test begins with the popup shown. Translation is checked by the texts shown and by counting
 * GET rest/articles/GetItems entries in the stub's log. Voting is checked by counting GET
 * rest/social/vote entries. voteControl finds a control by id in whichever window shows it, and it
 * is also used for the translation badge.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.DraviNoApp;
import ch.laregione.app.R;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs G3 and G7 from Main started through the launcher intent, with the build's own switches (translate_enabled,
 * vote_enabled): the article popup translates the article through the service and shows the translation, and votes it
 * up and down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class TranslateAndVoteTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        // The purchase is granted before launch, so the popup has translate and vote entries when
        // it opens.
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        main = AppDriver.launchOnArticle(ArticlePagerTest.DERBY);
        View pager = AppDriver.find((androidx.fragment.app.FragmentActivity) main.get(), ArticleFragment.class).requireView();
        AppDriver.tap(pager.findViewById(R.id.tools_more_icon));
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void thePopupTranslatesTheArticleThroughTheService() throws Exception {
        // Fetches are counted before a language is picked, so the later assertion can require
        // exactly one more.
        int fetches = (int) stub.requests().stream().filter("GET rest/articles/GetItems"::equals).count();
        AppDriver.tap(main.get().getString(R.string.translate));
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // English must be the first language offered. performItemClick then picks row 0 through
        // its child view, as a tap would.
        assertEquals("English", languages.getAdapter().getItem(0));
        languages.performItemClick(languages.getChildAt(0), 0, 0);

        // The article is asked for again, in the language picked, and shows translated once its answer is in.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Home team takes the winter derby",
                "Four thousand fans watched the derby in light snow.", "Translated into English"))));
        // Exactly one extra GetItems request: the translation asks for the article once, in the
        // language picked.
        assertEquals(fetches + 1, stub.requests().stream().filter("GET rest/articles/GetItems"::equals).count());
    }

    @Test
    public void thePopupVotesTheArticleUpAndDown() throws Exception {
        // The baseline count of vote requests. Up must add exactly one, and down one more, giving
        // baseline + 2 at the end.
        int votes = count();
        AppDriver.tap(voteControl(R.id.vote_up));
        assertEquals(votes + 1, count());
        // The counter string is formatted with 1, so the shown vote count must read one after the
        // single up vote.
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains(main.get().getString(R.string.bump_it_counter, 1)));
        AppDriver.tap(voteControl(R.id.vote_down));
        assertEquals(votes + 2, count());
    }

    private int count() {
        return (int) stub.requests().stream().filter("GET rest/social/vote"::equals).count();
    }

    /**
     * Searches every window for a shown view with this id and keeps the last one found, so a later
     * window wins when several carry the id. Returns null if none is shown.
     */
    private static View voteControl(int id) throws Exception {
        View shown = null;
        for (View window : AppDriver.windows()) {
            View control = window.findViewById(id);
            if (control != null && control.isShown()) {
                shown = control;
            }
        }
        return shown;
    }

    @Test
    public void theTranslatedArticlesBadgeOffersToTranslateFromTheArticlesOwnLanguage() throws Exception {
        AppDriver.tap(main.get().getString(R.string.translate));
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Translated into English")));

        // The badge's popup pairs the Italian article with the translation shown, not the translation with itself.
        AppDriver.tap(voteControl(R.id.badge_container));
        List<View> windows = AppDriver.windows();
        // The last window is taken as the badge's popup, since it was added most recently.
        TextView pair = windows.get(windows.size() - 1).findViewById(R.id.auto_translate_from_to_text_view);
        assertEquals("Always translate Italian \u2192 English", pair.getText().toString());
    }

    @Test
    public void choosingTheOriginalLanguageAfterATranslationShowsTheOriginalAgain() throws Exception {
        AppDriver.tap(main.get().getString(R.string.translate));
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Home team takes the winter derby")));
        // Fetches are counted after the translation is shown, so the final assertion covers only
        // the switch back to the original.
        int fetches = (int) stub.requests().stream().filter("GET rest/articles/GetItems"::equals).count();

        // The popup now offers the Italian original first; picking it goes back without asking the service again.
        AppDriver.tap(AppDriver.find((androidx.fragment.app.FragmentActivity) main.get(), ArticleFragment.class).requireView()
                .findViewById(R.id.tools_more_icon));
        AppDriver.tap(main.get().getString(R.string.translate));
        languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Once a translation is shown, the original language is offered first with a "show
        // original" label.
        assertEquals("Italian (show original)", languages.getAdapter().getItem(0));
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> !AppDriver.texts().contains("Home team takes the winter derby")
                && AppDriver.texts().containsAll(List.of("Local club wins the winter derby", "A crowd of four thousand watched the derby under light snow."))));
        // An extra idle lets any late request reach the stub before the count is compared.
        AppDriver.idle();
        // An unchanged count proves the original came back without asking the service again.
        assertEquals(fetches, stub.requests().stream().filter("GET rest/articles/GetItems"::equals).count());
    }
}
