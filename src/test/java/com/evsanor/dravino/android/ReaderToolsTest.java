package com.evsanor.dravino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import app.DraviNoApp;
import app.download.Issue;
import app.feed.FeedViewHolderFactory;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.newspaperview.PageOverlay;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * The reader's tools (jobs F3, F4, F5, F7, G6, H3 and the masthead): Ticino Sera of 2026-12-15, an issue of six
 * pages of the test's own (Cultura: two articles on page 2; Economia: one on page 4; Sport: one on page 5), bought by
 * anna, downloaded from the service stand-in and opened by a tap on its item in My Library; everything after is the
 * reader's own buttons and taps. Once the text view or an article opened from the page is left, the reader's title and
 * both toolbar rows show again and their buttons work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class ReaderToolsTest {

    private ServiceStub stub;
    private android.app.Activity main;
    private org.robolectric.android.controller.ActivityController<NewspaperView> readerController;
    private NewspaperView reader;
    private int screenSize;

    @org.junit.Rule
    public final org.junit.rules.TestName name = new org.junit.rules.TestName();

    @Before
    public void setUp() throws Exception {
        NewspaperView.pendingArticleId = null;
        screenSize = FeedViewHolderFactory.screenSize;
        FeedViewHolderFactory.screenSize = RuntimeEnvironment.getApplication().getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        AppDriver.useWifi(true);
        stub = AppDriver.startStub(issueOfOurOwn());
        AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        stub.grantPurchase("anna@example.org", "tise", "2026-12-15");
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        // A subscriber: the reader's Share (SmartPopupWindow.shareArticle) shares at once only with download rights.
        if (!name.getMethodName().contains("WithoutDownloadRights")) {
            stub.grantSubscription("anna@example.org", "501", 0);
        }
        // The app's config (the image host, whence the download fetches the title's masthead, which the reader's and the
        // text view's bars show) is asked for again from this test's service, as at a first start: an earlier test's
        // config names that test's stand-in, stopped since.
        app.social.ConfigLoader config = app.social.ConfigLoader.getInstanceSubject().getValue();
        if (config != null) {
            config.serviceId = null;
        }
        app.social.ConfigLoader.loadConfig();
        assertTrue(AppDriver.idleUntil(() -> app.social.ConfigLoader.getInstanceSubject().getValue() != null
                && (stub.baseUrl() + "img/").equals(app.social.ConfigLoader.getInstanceSubject().getValue().configKey)));
        main = AppDriver.launch().get();
        // "No memory card is available. Store issues in the internal memory?"
        AppDriver.tap("Yes");
    }

    @After
    public void tearDown() {
        // A reader left open would still take the reader events (the app's event bus) of later tests.
        if (readerController != null) {
            readerController.pause().stop().destroy();
        }
        FeedViewHolderFactory.screenSize = screenSize;
        stub.stop();
    }

    /** The stand-in's data with the six-page issue of 2026-12-15 added to Ticino Sera. */
    private static File issueOfOurOwn() throws Exception {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonObject data = gson.fromJson(new String(Files.readAllBytes(new File("stubs/servicestub/data/service.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        JsonObject issue = gson.fromJson("{'date': '2026-12-15', 'pages': 6, 'articles': ["
                + "{'section': 'Cultura', 'page': 2, 'title': 'The museum opens its winter rooms', 'subtitle': 'Paintings of the lake villages', 'author': 'Elena Bianchi',"
                + " 'paragraphs': ['Twelve paintings from the lake villages hang in the old town hall until March.']},"
                + "{'section': 'Cultura', 'page': 2, 'title': 'A choir sings in the castle', 'subtitle': 'Three concerts until Christmas', 'author': 'Luca Rossi',"
                + " 'paragraphs': ['Forty singers from the valleys gave the first of three concerts on Sunday.']},"
                + "{'section': 'Economia', 'page': 4, 'title': 'The valley mill grinds again', 'subtitle': 'Flour from the old stones', 'author': 'Sara Galli',"
                + " 'paragraphs': ['The mill above the river turns again after forty years.']},"
                + "{'section': 'Sport', 'page': 5, 'title': 'The ski club opens the season', 'subtitle': 'The first race is on Saturday', 'author': 'Marco Pedrazzini',"
                + " 'paragraphs': ['The first race of the winter starts on Saturday above Airolo.']}]}", JsonObject.class);
        JsonArray issues = data.getAsJsonArray("titles").get(0).getAsJsonObject().getAsJsonArray("issues");
        issues.add(issue);
        File file = File.createTempFile("service", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Orders the issue of {@code day} (yyyy-MM-dd) from the service and downloads it; the library's issue. */
    private Issue download(String day) throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        Service service = app.getServiceManager().getCurrentService();
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        assertTrue(app.component.getIssueFetcher().orderIssue("tise", date, service).blockingGet().isAccessGranted());
        assertTrue(app.getMyLibraryCatalog().sync(service));
        Issue issue = app.getMyLibraryCatalog().findByPrefixAndDate("tise", date);
        issue.startAsync(true);
        long end = System.currentTimeMillis() + 90_000;
        while (!issue.hasDownloadFlag() && System.currentTimeMillis() < end) {
            AppDriver.idle(1);
        }
        assertTrue(stub.requests().toString(), issue.hasDownloadFlag());
        return issue;
    }

    /** Downloads the issue of 2026-12-15, then opens it by a tap on its item in My Library. */
    private NewspaperView open() throws Exception {
        download("2026-12-15");
        return openFromTheLibrary();
    }

    private NewspaperView openFromTheLibrary() throws Exception {
        AppDriver.tap("My Library");
        // The issue in My Library, not Ticino Sera's card with its latest issue's date on Home beneath it.
        AppDriver.tap(AppDriver.viewWithText(AppDriver.await((androidx.fragment.app.FragmentActivity) main, app.layout3.MyLibraryFragment.class).requireView(), "15.12.2026"));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), intent.getComponent().getClassName());
        readerController = Robolectric.buildActivity(NewspaperView.class, intent).setup();
        reader = readerController.get();
        // The layout loads in the background; the page view shows its page once it is there.
        assertTrue(AppDriver.idleUntil(() -> reader.renderView != null && reader.renderView.currentPage != null));
        return reader;
    }

    private List<String> texts() {
        return AppDriver.texts(reader.getWindow().getDecorView());
    }

    /** The pages the page view shows side by side ("-" where the spread has none). */
    private String shown() {
        StringBuilder shown = new StringBuilder();
        for (PageOverlay page : reader.renderView.getDisplayBox().getPages()) {
            shown.append(shown.length() > 0 ? " " : "").append(page == null || page.page == null ? "-" : String.valueOf(page.page.index));
        }
        return shown.toString();
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void onATabletASectionJumpLabelsItsSpreadAndTheTextViewListsThePagesArticles() throws Exception {
        open();
        // Page 1, where the issue opens, has no article: the text view opens at the nearest page with articles, scrolled
        // to page 2's first article (its section heading above the top), with page 2 in its toolbar.
        tapShown(reader.getNavigationPanel().textViewButton);
        textViewShows("15.12.2026 · Page 2 of 6", FLOW.subList(1, 6));
        tapShown(reader.getNavigationPanel().pageViewButton);
        assertTrue(AppDriver.idleUntil(() -> !reader.isTextMode()));

        pageViewShowsTitleAndToolbars();
        tapShown(reader.findViewById(R.id.tools_toc));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Cultura", "Sport"))));
        AppDriver.tap("Sport");
        assertEquals("4 5", shown());
        assertTrue(texts().toString(), texts().contains("15.12.2026 · Pages 4-5"));

        // A tap on page 4's article opens it; Back leaves it for the spread, whose toolbars show again.
        tapTheArticleOnThePage("Flour from the old stones");
        reader.onBackPressed();
        pageViewShowsTitleAndToolbars();
        assertEquals("4 5", shown());

        // The text view (the bottom row's Text) opens at the article of the spread's first page, Economia's, with the
        // page in its toolbar; each section's heading stands over its own articles (Sport over the ski club).
        tapShown(reader.findViewById(R.id.tools_switch_to_sf));
        textViewShows("15.12.2026 · Page 4 of 6", FLOW.subList(4, 7));

        // The reader's own rows hide while the text view shows; the panel's More stays, and its Settings offer
        // "SmartFlow text", which rebuilds the reader with the setting on, on page 4, showing the page's article.
        tapShown(reader.getNavigationPanel().moreView);
        AppDriver.tap("Settings");
        List<String> settings = AppDriver.texts();
        assertEquals(settings.toString(), "Off", settings.get(settings.indexOf("SmartFlow text") + 1));
        NewspaperView before = reader;
        AppDriver.tap("SmartFlow text");
        reader = readerController.get();
        assertTrue(before != reader);
        assertTrue(reader.settings.isNewArticleView());
        assertTrue(texts().toString(), AppDriver.idleUntil(() -> reader.renderView != null && reader.renderView.currentPage != null
                && texts().contains("The valley mill grinds again") && texts().contains("Sara Galli")));
        assertEquals(4, reader.currentPage);

        // Back leaves the article, then the flow, for the spread it came from, whose toolbars show and work.
        reader.onBackPressed();
        AppDriver.idle(3);
        reader.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> !reader.isTextMode()));
        assertEquals("4 5", shown());
        pageViewShowsTitleAndToolbars();
        tapShown(reader.findViewById(R.id.tools_toc));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Cultura", "Sport"))));
    }

    /** Taps {@code button}, which a user can tap only while it shows. */
    private static void tapShown(View button) throws Exception {
        assertTrue(button.getResources().getResourceEntryName(button.getId()) + " is hidden", button.isShown());
        AppDriver.tap(button);
    }

    /**
     * The reader's title and both toolbar rows show (as after the text view or an article is left): the top bar with
     * the title (or the title's masthead), the bottom row with TOC, Listen, Text, Share and Bookmark.
     */
    private void pageViewShowsTitleAndToolbars() throws Exception {
        com.evsanor.dravino.android.newspaperview.PageViewToolbar bars = reader.getPageToolbar();
        assertTrue(AppDriver.idleUntil(() -> bars.topView.isShown() && bars.bottomView.isShown()));
        assertEquals("Ticino Sera", bars.titleView.getText().toString());
        assertTrue(bars.titleView.isShown() || bars.mastheadView.isShown());
        for (int id : new int[] {R.id.tools_toc, R.id.iv_tools_listen, R.id.tools_switch_to_sf, R.id.tools_share, R.id.tools_bookmark}) {
            assertTrue(reader.getResources().getResourceEntryName(id), reader.findViewById(id).isShown());
        }
    }

    /** A tap on the title of the article of the page shown (a spread's left page) opens the article with {@code text}. */
    private void tapTheArticleOnThePage(String text) throws Exception {
        com.evsanor.dravino.android.newspaperview.BaseRenderView pages = reader.renderView;
        PageOverlay page = pages.getDisplayBox().getPages()[0];
        com.evsanor.dravino.android.newspaperview.HighlightItem title = null;
        for (Object item : page.items) {
            if (((com.evsanor.dravino.android.newspaperview.HighlightItem) item).tag instanceof app.layout4.Article) {
                title = (com.evsanor.dravino.android.newspaperview.HighlightItem) item;
            }
        }
        float x = title.rectangle.centerX() * pages.zoom + pages.offsetX;
        float y = title.rectangle.centerY() * pages.zoom + pages.getPaddingTop() + pages.offsetY
                + pages.computePageCenterOffset(pages.currentPage, pages.zoom);
        long t = android.os.SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        pages.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(texts().toString(), AppDriver.idleUntil(() -> reader.isTextMode() && texts().contains(text)));
    }

    /** Checks that the text view shows {@code label} in its toolbar and the rows (headings and article titles) {@code rows}. */
    private void textViewShows(String label, List<String> rows) throws Exception {
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(reader, app.homefeed.ArticleFlowTextViewFragment.class) != null));
        app.homefeed.ArticleFlowTextViewFragment textView = AppDriver.find(reader, app.homefeed.ArticleFlowTextViewFragment.class);
        AppDriver.idleUntil(() -> AppDriver.texts(textView.requireView()).contains(label) && rows.equals(rowsOf(textView)));
        assertTrue(AppDriver.texts(textView.requireView()).toString(), AppDriver.texts(textView.requireView()).contains(label));
        assertEquals(rows, rowsOf(textView));
    }

    private static List<String> rowsOf(app.homefeed.ArticleFlowTextViewFragment textView) {
        List<String> shown = new java.util.ArrayList<>(AppDriver.texts(textView.getRecyclerView()));
        shown.retainAll(FLOW);
        return shown;
    }

    /** The text view's rows: each section's heading over its own articles. */
    private static final List<String> FLOW = List.of("Cultura", "The museum opens its winter rooms", "A choir sings in the castle",
            "Economia", "The valley mill grinds again", "Sport", "The ski club opens the season");

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void onATabletTheCalendarOpensThePickedDatesIssue() throws Exception {
        open();
        Date twelfth = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12");
        assertEquals(null, DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate("tise", twelfth));
        // The 12th, not yet downloaded, is ordered and downloaded, then opened in a reader of its own.
        AppDriver.tap(AppDriver.viewWithText(reader.getNavigationPanel().calendarView, "12"));

        Intent[] started = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (started[0] = Shadows.shadowOf(reader).getNextStartedActivity()) != null));
        assertEquals(NewspaperView.class.getName(), started[0].getComponent().getClassName());
        Issue other = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate("tise", twelfth);
        assertTrue(other.hasDownloadFlag());
        assertEquals(other.getIssueId(), started[0].getStringExtra("issue_id"));
    }

    @Test
    public void onAPhoneTheTextViewsMoreShowsTheFontSizesAndBackReturnsToThePage() throws Exception {
        open();
        tapShown(reader.findViewById(R.id.tools_toc));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Sport")));
        AppDriver.tap("Sport");
        // A tap on page 5's article opens it; Back leaves it for the page, whose toolbars show again.
        tapTheArticleOnThePage("The first race is on Saturday");
        reader.onBackPressed();
        pageViewShowsTitleAndToolbars();
        tapShown(reader.findViewById(R.id.tools_switch_to_sf));
        assertTrue(AppDriver.idleUntil(() -> reader.isTextMode()));
        // It opens at page 5's article, the list's last (the page's section heading over it), with the page in its toolbar;
        // the title's masthead over the bar leaves the list room for those two rows alone.
        textViewShows("15.12.2026 · Page 5 of 6", FLOW.subList(5, 7));

        // The reader's own rows hide while the text view shows (a phone has no panel); the text view's More, in place
        // of its font button, shows the font sheet: the size bar between Smaller and Larger.
        View textView = AppDriver.find(reader, app.homefeed.ArticleFlowTextViewFragment.class).requireView();
        tapShown(textView.findViewById(R.id.tools_more));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof app.dialogs.FontSizeSheet && sheet.isShowing());
        assertTrue(AppDriver.texts(sheet.getWindow().getDecorView()).containsAll(List.of("Font size", "Smaller", "Larger")));
        assertTrue(sheet.findViewById(R.id.am_font_current).isShown());
        sheet.onBackPressed();
        AppDriver.idle();

        // Back leaves the text view for the page it came from, whose toolbars show and work.
        reader.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> !reader.isTextMode()));
        assertEquals("5", shown());
        pageViewShowsTitleAndToolbars();
        tapShown(reader.findViewById(R.id.tools_toc));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Cultura", "Sport"))));
    }

    @Test
    public void theStarFollowsAndUnfollowsTheTitleAtTheService() throws Exception {
        open();
        AppDriver.tap(reader.favouriteButton);
        assertTrue(AppDriver.idleUntil(() -> stub.requests().contains("POST rest/mynewspapers/AddMyNewspaper")));
        assertTrue(reader.catalogItem.isFavorite());
        AppDriver.tap(reader.favouriteButton);
        assertTrue(AppDriver.idleUntil(() -> stub.requests().contains("POST rest/mynewspapers/RemoveMyNewspaper")));
    }

    @Test
    public void theReadersShareOffersItsMenuWhosePagePickerChoosesThePagesSavedAsAPageSetAndShared() throws Exception {
        open();
        AppDriver.tap(reader.findViewById(R.id.tools_share));
        // Page sets are on: the menu (Listen, Share) stands under the page picker, the shown page picked.
        View share = AppDriver.viewWithText("Share");
        assertNotNull(AppDriver.texts().toString(), share);
        com.evsanor.dravino.android.view.CreatePageSetContextView shown = pageSetMenu(share.getRootView());
        assertNotNull(shown);
        assertEquals(java.util.Set.of(1), sharedPages(shown));

        androidx.recyclerview.widget.RecyclerView pages = shown.pagesView;
        assertTrue(AppDriver.idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 6));
        pages.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1200, 200);
        AppDriver.tap(pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image));
        assertEquals(java.util.Set.of(1, 3), sharedPages(shown));

        // Share saves the picked pages as a page set at the service and shares its link with the share choices.
        AppDriver.tap("Share");
        Intent[] chooser = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (chooser[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertTrue(stub.requests().contains("POST rest/v1/pagesets/"));
        servicestub.StubState.PageSetData pageSet = stub.state().pageSets.values().iterator().next();
        assertEquals(List.of(1, 3), List.copyOf(pageSet.pages));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(stub.baseUrl() + "p/" + pageSet.id));
    }

    @Test
    public void theBookmarkMenuListsThePageSetSavedToACollectionWithItsCollection() throws Exception {
        Issue issue = download("2026-12-15");
        // Anna has filed page 1 of the issue in her collection Lago as a page set (saved at the service).
        String caller = DraviNoApp.getExistingInstance().getServiceManager().getCurrentService().activationNumber;
        String lago = idOf(AppDriver.post(caller, stub.restUrl() + "collections/", "application/json", "{'name': 'Lago', 'isPublic': false}"));
        String pageSet = JsonParser.parseString(AppDriver.post(caller, stub.restUrl() + "v1/pagesets/", "application/json",
                "{'issue': '" + issue.getIssueId() + "', 'pages': [1]}")).getAsJsonObject().get("Id").getAsString();
        HttpURLConnection put = (HttpURLConnection) new URL(stub.restUrl() + "v1/pagesets/" + pageSet + "/collections/").openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("X-Activation-Number", caller);
        put.setDoOutput(true);
        put.getOutputStream().write(("{'collections': [{'id': '" + lago + "'}]}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, put.getResponseCode());

        openFromTheLibrary();
        AppDriver.tap(reader.findViewById(R.id.tools_bookmark));
        // The menu (the page picker, page 1 picked) lists the page set of the picked page with its collection, instead of
        // "Save to collection".
        String listed = reader.getString(R.string.selected_pages) + ", " + reader.getString(R.string.collections) + ": Lago";
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains(listed)));
        assertTrue(stub.requests().contains("GET rest/v1/pagesets/" + pageSet + "/collections/"));
        assertTrue(AppDriver.texts().toString(), !AppDriver.texts().contains(reader.getString(R.string.save_to_collection)));
        reader.actionMenu.dismiss();
    }

    @Test
    public void theReadersShareWithoutDownloadRightsQueuesTheShareAndOpensTheLibrary() throws Exception {
        open();
        AppDriver.tap(reader.findViewById(R.id.tools_share));
        AppDriver.tap("Share");
        // Anna bought the issue but has no subscription: the share waits for her session to change, and My Library opens.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(reader, app.layout3.MyLibraryFragment.class) != null));
        assertTrue(reader.actionMenu.dataStore.pending.get(appevents.SessionChanged.class) != null);
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String idOf(String json) {
        return JsonParser.parseString(json).getAsJsonObject().get("id").getAsString();
    }

    private static com.evsanor.dravino.android.view.CreatePageSetContextView pageSetMenu(View view) {
        if (view instanceof com.evsanor.dravino.android.view.CreatePageSetContextView) {
            return (com.evsanor.dravino.android.view.CreatePageSetContextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                com.evsanor.dravino.android.view.CreatePageSetContextView found = pageSetMenu(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The pages the menu's Share entry shares. */
    private static Object sharedPages(com.evsanor.dravino.android.view.CreatePageSetContextView shown) {
        for (Object item : shown.items) {
            if (item instanceof menu.StorageItem && ((menu.StorageItem) item).callback instanceof requests.ShareRequest) {
                return new java.util.HashSet<>((java.util.Set<?>) ((requests.ShareRequest) ((menu.StorageItem) item).callback).ids);
            }
        }
        return null;
    }

    @Test
    public void theReaderShowsTheTitlesMastheadImage() throws Exception {
        // The download fetches the title's masthead images beside the issue's parts.
        Issue issue = download("2026-12-15");
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> issue.getColorMastheadDir().exists()));
        openFromTheLibrary();
        android.widget.ImageView masthead = reader.getPageToolbar().mastheadView;
        assertTrue(masthead.isShown());
        assertNotNull(masthead.getDrawable());
    }
}
