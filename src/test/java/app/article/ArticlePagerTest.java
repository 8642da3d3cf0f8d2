/*
 * Robolectric tests that drive the app from its main activity against a local stub service, signed
 * in and switched to one service in setUp, with the stub stopped in tearDown. Each test opens the
 * article pager by an article link, a bookmarks item or a home feed story, then checks the stub's
 * request log, the article held by the pager's view model and the texts shown. pager() waits for
 * the ArticleFragment in the activity held by main, and tool() finds a button inside that
 * fragment's view, so every tool tap acts on the pager shown at that moment. popupList searches
 * every window's view tree for the popup's list, and scrollPopupTo uses it to bring one entry into
 * view.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import app.DraviNoApp;
import app.catalog2.CatalogCache;
import app.config.AppConfig;
import app.comments2.CommentsDialogFragment;
import app.homefeed.BookmarksFragment;
import app.publications2.PublicationsHubTest;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.oem.Main;
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;
import feed.HomeFragment;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs G1, G2, G4, G5 and G6 from Main started through the launcher intent, anna signed in on the service stand-in: the
 * {@code ?article_id=} link and a tap on a story of the home feed or an item of the bookmarks feed open the article
 * pager on that article, which swipes on to the next; the tool buttons (font size, share), the picture (its gallery) and the article popup (copy,
 * comments) act on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class ArticlePagerTest {

    /**
     * Article ids the tests compare with the pager model's root display name and look for in stub
     * request paths. The bookmarks and home feed tests expect FERRY and DERBY to be neighbouring
     * pages, FERRY opened first.
     */
    static final String FERRY = "tise2026121200000000001001001";
    static final String DERBY = "tise2026121200000000001001002";

    /**
     * Started anew in each setUp and stopped in tearDown. aDirectLinkThatFailsIsToldInADialog also
     * stops it early, after launch, so that later requests fail.
     */
    private ServiceStub stub;
    /**
     * The signed-in account, used by the bookmarks test to make REST calls as that user before the
     * app starts.
     */
    private Service service;
    /**
     * Set by each test when it launches. pager(), tool() and assertSharesTheLink read the activity
     * from it, so a test must assign it before calling them.
     */
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theArticleLinkOpensThePagerOnItsArticle() throws Exception {
        main = AppDriver.launchOnArticle(DERBY);

        // The message is the stub's request log, so a failure shows what was asked. idleUntil's
        // boolean result is asserted, so the article fetch must happen within its wait.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET rest/articles/GetItems")));
        // The linked id must come back as the model article's root display name, which proves the
        // pager opened on the linked article and not on a neighbour.
        assertEquals(DERBY, pager().getViewModel().article.getRootDisplayName());
        assertTrue(AppDriver.texts().containsAll(List.of("Local club wins the winter derby",
                "A crowd of four thousand watched the derby under light snow.")));
    }

    /** A link that starts the app (the host hands Main the link as its intent) opens its article once the start's question is answered. */
    @Test
    public void anArticleLinkThatStartsTheAppOpensThePagerOnItsArticle() throws Exception {
        // WorkManager.initialize throws if WorkManager is already initialized in the process, so
        // the guard lets this test run after others that set it up.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        // The article id travels as the article_id query parameter of an ACTION_VIEW intent, the
        // form in which a link reaches Main when it starts the app.
        Uri link = Uri.parse("laregione://laregione.ch/open?article_id=" + DERBY);
        main = AppDriver.closedAfterTheTest(Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_VIEW, link)).setup());
        // The pager is checked only after the storage question is answered, because this start
        // opens the article only once that question is settled.
        AppDriver.answerTheStorageQuestion();
        assertEquals(DERBY, pager().getViewModel().article.getRootDisplayName());
    }

    @Test
    public void aBookmarksItemOpensThePagerWhichSwipesToTheNextArticle() throws Exception {
        // Anna keeps both articles of the issue (as the bookmark tool does, see CollectionsAndCommentsTest).
        RestRequest create = new RestRequest(service, "collections/");
        create.requestBody = "{\"name\":\"Lago\",\"isPublic\":false}";
        // blockingGet waits for the POST, and the new collection's id is read from the JSON answer
        // so that both articles can be put into it.
        String id = create.post().blockingGet().getAsJsonObject().get("id").getAsString();
        // Both articles go into the collection, so the bookmarks feed holds exactly two items,
        // which the adapter count below checks.
        for (String article : new String[] {FERRY, DERBY}) {
            RestRequest keep = new RestRequest(service, "v1/articles/" + article + "/collections/");
            keep.requestBody = "{\"collections\":[{\"id\":\"" + id + "\"}]}";
            keep.put().blockingGet();
        }
        main = AppDriver.launch();
        // The bookmarkId parameter carries the collection created above, so the feed opened is
        // that collection.
        AppDriver.openLink(main, "laregione://laregione.ch/channel?profileId=p710001&bookmarkId=" + id);
        AppDriver.await((FragmentActivity) main.get(), BookmarksFragment.class);
        AppDriver.tap("New ferry timetable on Lake Lugano");

        ViewPager2 pages = pager().requireView().findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(FERRY, pager().getViewModel().article.getRootDisplayName());
        // 1 minus the current index moves to the other of the two pages whichever one the tap
        // opened: 0 becomes 1 and 1 becomes 0. Passing false skips the smooth scroll, so the
        // change is immediate.
        pages.setCurrentItem(1 - pages.getCurrentItem(), false);
        // idleUntil waits for the view model to follow the page change. Its result is not checked
        // here, so the assertion below is what fails if the model never switched.
        AppDriver.idleUntil(() -> DERBY.equals(pager().getViewModel().article.getRootDisplayName()));
        assertEquals(DERBY, pager().getViewModel().article.getRootDisplayName());
        // The tools act on the article swiped to: its comments open.
        AppDriver.tap(tool(R.id.tools_comment_icon));
        AppDriver.await((FragmentActivity) main.get(), CommentsDialogFragment.class);
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Comments (0)", "Local club wins the winter derby"))));
    }

    @Test
    public void aStoryOfTheHomeFeedOpensThePagerWhichSwipesToTheNextArticle() throws Exception {
        // CatalogCache.catalogs is static and outlives each test in the same JVM, so it is emptied
        // before launch.
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        // The feed source is set in the app configuration before launch, so the home screen is
        // built with it.
        DraviNoApp.getExistingInstance().getAppConfiguration().oemBuildParams.newsFeedApi = AppConfig.NewsFeedApi.PublicationsRSSFeed;
        main = AppDriver.launch();
        PublicationsHubTest.openHome((FragmentActivity) main.get(), HomeFragment.class);
        PublicationsHubTest.tapIn(AppDriver.await((FragmentActivity) main.get(), HomeFragment.class).requireView(), "New ferry timetable on Lake Lugano");

        ViewPager2 pages = pager().requireView().findViewById(R.id.view_pager);
        assertEquals(FERRY, pager().getViewModel().article.getRootDisplayName());
        // Moving one page on assumes FERRY is not the last page. The page after it must be DERBY.
        pages.setCurrentItem(pages.getCurrentItem() + 1, false);
        AppDriver.idleUntil(() -> DERBY.equals(pager().getViewModel().article.getRootDisplayName()));
        assertEquals(DERBY, pager().getViewModel().article.getRootDisplayName());
        // Texts are collected only from the pager's view, so the paragraph must come from the
        // pager's page and not from another screen.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(pager().requireView()).contains("A crowd of four thousand watched the derby under light snow.")));
    }

    @Test
    public void theFontToolEnlargesTheArticlesText() throws Exception {
        main = AppDriver.launchOnArticle(DERBY);
        TextView paragraph = (TextView) AppDriver.viewWithText("A crowd of four thousand watched the derby under light snow.");
        // The size is read before the tool is used, as the baseline for the strict comparison
        // below.
        float before = paragraph.getTextSize();

        AppDriver.tap(tool(R.id.tools_font_icon));
        AppDriver.tap(main.get().getString(R.string.btn_font_larger));

        // The view is looked up again instead of reusing the old reference, so the comparison uses
        // whichever TextView shows the paragraph after the change.
        paragraph = (TextView) AppDriver.viewWithText("A crowd of four thousand watched the derby under light snow.");
        assertTrue(paragraph.getTextSize() > before);
    }

    @Test
    public void theArticlesPictureOpensTheGallery() throws Exception {
        main = AppDriver.launchOnArticle(DERBY);
        View page = AppDriver.viewWithText("A crowd of four thousand watched the derby under light snow.");
        // Walks up from the paragraph's TextView until it reaches the page's ArticleDetailsView,
        // whose header image is then tapped. This relies on the paragraph being inside such a
        // view.
        while (!(page instanceof ArticleDetailsView)) {
            page = (View) page.getParent();
        }

        AppDriver.tap(((ArticleDetailsView) page).headerImage);

        // getLatestDialog returns the dialog created most recently, which must be the gallery
        // opened by the tap.
        Dialog gallery = ShadowDialog.getLatestDialog();
        assertTrue(gallery.isShowing());
        assertEquals("Marco Pedrazzini", ((TextView) gallery.findViewById(R.id.author)).getText().toString());
        // The gallery loads the picture through an image request whose path carries the article
        // id.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET img/article/" + DERBY)));
    }

    @Test
    public void theShareToolAndThePopupShareTheArticlesLinkWithAReaderTheServiceGrantsIt() throws Exception {
        // The grant is made before launch, so the account already has these rights when the
        // article opens.
        stub.grantSubscription("anna@example.org", "501", 0);
        main = AppDriver.launchOnArticle(DERBY);
        AppDriver.answerTheStorageQuestion();

        AppDriver.tap(tool(R.id.tools_share_icon));
        // The share tool first asks the service for the article's direct link, and only then
        // starts the chooser.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET rest/v1/articles/" + DERBY + "/directlink/")));
        assertSharesTheLink();

        // The popup's Share takes its own way (SmartPopupWindow.shareArticle) to the same chooser.
        AppDriver.tap(tool(R.id.tools_more_icon));
        // Scrolling first brings the Share row into view, so the tap by text can find it in the
        // long list.
        scrollPopupTo("Share");
        AppDriver.tap("Share");
        assertSharesTheLink();
    }

    private void assertSharesTheLink() {
        // getNextStartedActivity takes the next queued intent off Robolectric's list, so each call
        // checks a chooser not yet seen, and the two calls in the share test check each path
        // apart.
        Intent chooser = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the failure message, and it must contain the article id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(DERBY));
    }

    @Test
    public void aDirectLinkThatFailsIsToldInADialog() throws Exception {
        stub.grantTrial("anna@example.org", "501", 30);
        main = AppDriver.launchOnArticle(DERBY);
        // Stopping the stub after launch lets the article load but makes the direct link request
        // fail.
        stub.stop();

        AppDriver.tap(tool(R.id.tools_share_icon));

        // The request's error reaches its handler on the main thread, where the dialog can be built.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains(main.get().getString(R.string.error_dialog_title))));
        // No activity was started, so the failure did not lead to a chooser.
        assertNull(Shadows.shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void withoutDownloadRightsSharingAsksForSignIn() throws Exception {
        // No rights are granted here, so sharing must not start a chooser and must show the
        // sign-in screen, recognised by its "Forgot password?" text.
        main = AppDriver.launchOnArticle(DERBY);

        AppDriver.tap(tool(R.id.tools_share_icon));

        assertNull(Shadows.shadowOf(main.get()).getNextStartedActivity());
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Forgot password?"));
    }

    @Test
    public void thePopupCopiesTheTextAndOpensTheComments() throws Exception {
        // Anna bought the issue: the service lifts its restrictions (comments, translation) on its articles.
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        main = AppDriver.launchOnArticle(DERBY);
        AppDriver.answerTheStorageQuestion();
        AppDriver.tap(tool(R.id.tools_more_icon));
        // These entries are checked before any scrolling. Share and Copy are checked only after
        // scrolling to Copy.
        assertTrue(AppDriver.texts().containsAll(List.of("Comments", "Save to collection")));
        scrollPopupTo("Copy");
        assertTrue(AppDriver.texts().containsAll(List.of("Share", "Copy")));

        // Copy shows the article's text to select and copy.
        AppDriver.tap("Copy");
        // The copy dialog is reached through the root view of its "Select all" control, and its
        // content view must show the article's paragraph.
        TextView copy = (TextView) AppDriver.viewWithText("Select all").getRootView().findViewById(R.id.content);
        assertTrue(copy.isShown() && copy.getText().toString().contains("A crowd of four thousand watched the derby under light snow."));
        // Closing the copy view comes first, so the popup can be opened again from the pager's
        // tool.
        AppDriver.tap(copy.getRootView().findViewById(R.id.dialog_back));

        AppDriver.tap(tool(R.id.tools_more_icon));
        AppDriver.tap("Comments");
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Comments (0)", "Local club wins the winter derby"))));
    }

    /** Scrolls the shown popup's list to its entry {@code title}, as the reader scrolls a long menu. */
    public static void scrollPopupTo(String title) throws Exception {
        // Waits for a shown list holding the entry. The result is not asserted here, and
        // assertNotNull below fails with the shown texts as its message if the list never
        // appeared.
        AppDriver.idleUntil(() -> popupList(title, AppDriver.windows()) != null);
        android.widget.ListView list = popupList(title, AppDriver.windows());
        assertNotNull(AppDriver.texts().toString(), list);
        // Every matching row is selected in turn, so with duplicate titles the last one wins.
        // setSelection scrolls the list so that row is in view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof menu.StorageItem && title.equals(((menu.StorageItem) list.getAdapter().getItem(i)).title)) {
                list.setSelection(i);
            }
        }
        // Idling lets the list lay out its scrolled rows before the caller taps by text.
        AppDriver.idle();
    }

    /**
     * Depth-first search: a shown ListView is returned when its adapter holds a StorageItem whose
     * title equals title, otherwise its children are searched in order. Returns null when nothing
     * matches.
     */
    private static android.widget.ListView popupList(String title, List<View> views) {
        for (View view : views) {
            if (view instanceof android.widget.ListView && view.isShown()) {
                android.widget.ListAdapter adapter = ((android.widget.ListView) view).getAdapter();
                // The null check skips a ListView that has no adapter yet.
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (adapter.getItem(i) instanceof menu.StorageItem && title.equals(((menu.StorageItem) adapter.getItem(i)).title)) {
                        return (android.widget.ListView) view;
                    }
                }
            }
            // A ListView is a ViewGroup too, so after failing the entry check its children are
            // searched like any other group's.
            if (view instanceof android.view.ViewGroup) {
                List<View> children = new java.util.ArrayList<>();
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    children.add(((android.view.ViewGroup) view).getChildAt(i));
                }
                // The first match found in a child subtree ends the search, so earlier windows and
                // children take priority.
                android.widget.ListView found = popupList(title, children);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ArticleFragment pager() throws Exception {
        // await runs on every call, so after a swipe or a new popup it returns the ArticleFragment
        // present at that moment.
        return AppDriver.await((FragmentActivity) main.get(), ArticleFragment.class);
    }

    private View tool(int id) throws Exception {
        // Returns null when the pager's view holds no view with this id.
        return pager().requireView().findViewById(id);
    }
}
