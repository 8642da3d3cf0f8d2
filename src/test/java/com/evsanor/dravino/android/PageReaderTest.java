package com.evsanor.dravino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.DraviNoApp;
import app.download.Issue;
import app.feed.FeedViewHolderFactory;
import app.layout4.Article;
import app.layout4.PageRect;
import app.pageslider.PageViewHolder;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;
import com.evsanor.dravino.android.newspaperview.HighlightItem;
import com.evsanor.dravino.android.newspaperview.PageOverlay;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import timber.log.Timber;

/**
 * Jobs F1-F7 and K4: tise of 2026-12-12 (16 pages; page 1 with its ferry article, a web link and a link to page 12;
 * page 12 with the derby article, a mail link and a YouTube region), bought by anna and downloaded from the service
 * stand-in, opens in the reader by a tap on its item in My Library (the reader starts with the intent that tap
 * starts). Everything after is the reader's own buttons and gestures. On a tablet, tise of 2026-12-08, an issue of
 * seven pages of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class PageReaderTest {

    private ServiceStub stub;
    private android.app.Activity main;
    private ActivityController<NewspaperView> readerController;
    private NewspaperView reader;
    private int screenSize;

    @Before
    public void setUp() throws Exception {
        NewspaperView.pendingArticleId = null;
        // The screen class the app took at its first start in this JVM (AppServices lives on): this test's screen's.
        screenSize = FeedViewHolderFactory.screenSize;
        FeedViewHolderFactory.screenSize = RuntimeEnvironment.getApplication().getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        AppDriver.useWifi(true);
        stub = AppDriver.startStub(issueOfSevenPages());
        AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        stub.grantPurchase("anna@example.org", "tise", "2026-12-08");
        main = AppDriver.launch().get();
        // "No memory card is available. Store issues in the internal memory?"
        AppDriver.tap("Yes");
    }

    @After
    public void tearDown() {
        FeedViewHolderFactory.screenSize = screenSize;
        // A reader left open would still take the download events (the app's listeners) of later tests.
        if (readerController != null) {
            readerController.pause().stop().destroy();
        }
        stub.stop();
    }

    /** The stand-in's data with an issue of seven pages of 2026-12-08 added to Ticino Sera (Cronaca from page 1, Sport from page 6). */
    private static File issueOfSevenPages() throws Exception {
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(new String(Files.readAllBytes(new File("stubs/servicestub/data/service.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        data.getAsJsonArray("titles").get(0).getAsJsonObject().getAsJsonArray("issues").add(gson.fromJson("{'date': '2026-12-08', 'pages': 7,"
                + " 'articles': [{'section': 'Cronaca', 'page': 2, 'title': 'The old bridge reopens', 'subtitle': 'Cars cross again from Monday',"
                + " 'author': 'Sara Galli', 'paragraphs': ['The bridge over the river reopens after a year of works.']},"
                + " {'section': 'Sport', 'page': 6, 'title': 'The rowing club trains on the lake',"
                + " 'subtitle': 'Eight rowers at dawn', 'author': 'Luca Rossi', 'paragraphs': ['Eight rowers train on the lake at dawn.']}]}",
                JsonObject.class));
        File file = File.createTempFile("service", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private NewspaperView open() throws Exception {
        return open("2026-12-12");
    }

    /** Orders and downloads the issue of {@code day} from the service, then opens it by a tap on its item in My Library. */
    private NewspaperView open(String day) throws Exception {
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
        AppDriver.tap("My Library");
        // The issue in My Library, not Ticino Sera's card with its latest issue's date on Home beneath it.
        AppDriver.tap(AppDriver.viewWithText(AppDriver.await((androidx.fragment.app.FragmentActivity) main, app.layout3.MyLibraryFragment.class).requireView(),
                new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(date)));
        Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), intent.getComponent().getClassName());
        readerController = Robolectric.buildActivity(NewspaperView.class, intent).setup();
        reader = readerController.get();
        // The layout loads in the background; the page view shows its page once it is there.
        assertTrue(AppDriver.idleUntil(() -> pages() != null && pages().currentPage != null));
        return reader;
    }

    private List<String> texts() {
        return AppDriver.texts(reader.getWindow().getDecorView());
    }

    private BaseRenderView pages() {
        return reader.renderView;
    }

    /** The page view drawn as the screen draws it (Robolectric draws no frames of its own). */
    private void draw() {
        pages().draw(new Canvas(Bitmap.createBitmap(pages().getWidth(), pages().getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Draws the page view, as frames follow each other, until what the drawing loads gives {@code condition}. */
    private boolean drawUntil(AppDriver.Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        do {
            draw();
            if (condition.holds()) {
                return true;
            }
            AppDriver.idle(4);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    private static MotionEvent event(long down, long at, int action, float x, float y) {
        return MotionEvent.obtain(down, at, action, x, y, 0);
    }

    /** A finger drawn across the pages from x {@code from} to x {@code to}. */
    private void swipe(float from, float to) throws Exception {
        View view = pages();
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, from, y));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(event(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y));
        }
        view.dispatchTouchEvent(event(t, t + 110, MotionEvent.ACTION_UP, to, y));
        AppDriver.idle();
    }

    /** The screen point of a page point on the page shown. */
    private float[] onScreen(float x, float y) {
        BaseRenderView view = pages();
        float top = view.computePageCenterOffset(view.currentPage, view.zoom);
        return new float[] {x * view.zoom + view.offsetX, y * view.zoom + view.getPaddingTop() + view.offsetY + top};
    }

    private void tapAt(float[] point, boolean twice) throws Exception {
        View view = pages();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, point[0], point[1]));
        view.dispatchTouchEvent(event(t, t + 40, MotionEvent.ACTION_UP, point[0], point[1]));
        if (twice) {
            view.dispatchTouchEvent(event(t + 100, t + 100, MotionEvent.ACTION_DOWN, point[0], point[1]));
            view.dispatchTouchEvent(event(t + 100, t + 140, MotionEvent.ACTION_UP, point[0], point[1]));
        }
        AppDriver.idle();
    }

    private void pressAt(float[] point) throws Exception {
        View view = pages();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, point[0], point[1]));
        AppDriver.idle(3);
        view.dispatchTouchEvent(event(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point[0], point[1]));
        AppDriver.idle();
    }

    /** The page view's items (article titles, links, media) on the page shown, in page units. */
    private HighlightItem item(Class<?> kind, String text) {
        PageOverlay page = pages().getDisplayBox().getPages()[0];
        for (Object each : page.items) {
            HighlightItem item = (HighlightItem) each;
            if (kind.isInstance(item.tag) && String.valueOf(item.tag).contains(text)) {
                return item;
            }
        }
        throw new AssertionError("No " + kind.getSimpleName() + " " + text + " on page " + page.page.index + ": " + page.items);
    }

    private void tapItem(HighlightItem item) throws Exception {
        tapAt(onScreen(item.rectangle.centerX(), item.rectangle.centerY()), false);
        AppDriver.idle(2);
    }

    private Intent nextStarted() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pagesTurnBySwipesAndADoubleTapZoomsIntoThePageTiles() throws Exception {
        open();
        assertTrue(texts().toString(), texts().containsAll(List.of("Ticino Sera", "12.12.2026 · Page 1 of 16")));

        swipe(300, 20);
        assertEquals(2, pages().currentPage.index);
        assertTrue(texts().contains("12.12.2026 · Page 2 of 16"));
        swipe(20, 300);
        assertEquals(1, pages().currentPage.index);

        tapAt(onScreen(600, 800), true);
        assertTrue(pages().isZoomed());
        assertTrue("the zoomed page's tiles are drawn", drawUntil(() -> tiles() > 0));
    }

    /** How many tiles of the page shown hold their image. */
    private int tiles() {
        BaseRenderView.GridPageRenderer page = (BaseRenderView.GridPageRenderer) pages().getDisplayBox().getPages()[0];
        int tiles = 0;
        for (app.bitmap.TileGrid.Tile[] row : page.tileGrid.tiles) {
            for (app.bitmap.TileGrid.Tile tile : row) {
                tiles += tile.bitmap != null ? 1 : 0;
            }
        }
        return tiles;
    }

    /**
     * On a tablet, the issue of seven pages (the cover alone, then 2-3, 4-5 and 6-7): the spreads turn, and after a jump
     * to the last spread (the table of contents, then the page slider) a swipe forward stays there and a swipe back
     * shows the spread before.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void onATabletInLandscapeTheSpreadsTurn() throws Exception {
        open("2026-12-08");
        assertTrue(pages().toString(), pages() instanceof com.evsanor.dravino.android.newspaperview.DoublePageNewspaperView);
        assertEquals("- 1", shown());

        swipe(1200, 80);
        assertEquals("2 3", shown());
        assertTrue(texts().contains("08.12.2026 · Pages 2-3"));
        swipe(1200, 80);
        assertEquals("4 5", shown());
        swipe(1200, 80);
        assertEquals("6 7", shown());
        swipe(1200, 80);
        assertEquals("6 7", shown());
        swipe(80, 1200);
        assertEquals("4 5", shown());
        swipe(80, 1200);
        assertEquals("2 3", shown());

        AppDriver.tap(reader.findViewById(R.id.tools_toc));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Sport")));
        AppDriver.tap("Sport");
        assertEquals("6 7", shown());
        swipe(1200, 80);
        assertEquals("6 7", shown());
        swipe(80, 1200);
        assertEquals("4 5", shown());

        tapThePageSlidersPage(6);
        assertEquals("6 7", shown());
        swipe(1200, 80);
        assertEquals("6 7", shown());
        swipe(80, 1200);
        assertEquals("4 5", shown());
    }

    /** Taps the page slider's thumbnail of page {@code index}. */
    private void tapThePageSlidersPage(int index) throws Exception {
        RecyclerView slider = reader.pageSliderCompact.pageView;
        assertTrue(reader.pageSliderCompact.isShown());
        PageViewHolder page = null;
        for (int i = 0; i < slider.getChildCount(); i++) {
            PageViewHolder holder = (PageViewHolder) slider.getChildViewHolder(slider.getChildAt(i));
            if (holder.pageView.page.index == index) {
                page = holder;
            }
        }
        assertNotNull(page);
        AppDriver.tap(page.pageView);
    }

    /** The pages the page view shows side by side ("-" where the spread has none). */
    private String shown() {
        StringBuilder shown = new StringBuilder();
        for (PageOverlay page : pages().getDisplayBox().getPages()) {
            shown.append(shown.length() > 0 ? " " : "").append(page == null || page.page == null ? "-" : String.valueOf(page.page.index));
        }
        return shown.toString();
    }

    @Test
    public void theCompactSliderListsThePagesAndJumpsToOne() throws Exception {
        open();
        RecyclerView slider = reader.pageSliderCompact.pageView;
        // The cover alone, then the spreads 2-3 ... 14-15, then 16.
        assertEquals(9, slider.getAdapter().getItemCount());
        tapThePageSlidersPage(4);

        assertEquals(4, pages().currentPage.index);
        assertTrue(texts().contains("12.12.2026 · Page 4 of 16"));
    }

    @Test
    public void theTableOfContentsListsTheSectionsAndJumpsToOne() throws Exception {
        open();
        AppDriver.tap(reader.findViewById(R.id.tools_toc));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Cronaca", "1 - 11", "Sport", "12 - 16"))));

        AppDriver.tap("Sport");
        assertEquals(12, pages().currentPage.index);
        assertTrue(texts().contains("12.12.2026 · Page 12 of 16"));
    }

    @Test
    public void theTextViewShowsThePagesArticlesAndThePageViewComesBack() throws Exception {
        open();
        AppDriver.tap(reader.findViewById(R.id.tools_switch_to_sf));
        assertNotNull(AppDriver.find(reader, app.homefeed.ArticleFlowTextViewFragment.class));
        // The issue's articles in page order, each with its text, the next section (Sport, the derby's) under its heading.
        AppDriver.idleUntil(() -> texts().contains("Sport"));
        List<String> shown = texts();
        int ferry = shown.indexOf("New ferry timetable on Lake Lugano");
        int sport = shown.lastIndexOf("Sport");
        assertTrue(shown.toString(), ferry >= 0 && sport > ferry);
        assertTrue(shown.get(ferry + 1).startsWith("The lake shipping company presented its timetable"));

        reader.onBackPressed();
        AppDriver.idle();
        assertTrue(reader.flowRouter.getChildFragments().isEmpty());
        assertEquals(1, pages().currentPage.index);
    }

    @Test
    public void aLongPressOnAnArticleOpensItsPopup() throws Exception {
        open();
        Article ferry = pages().currentPage.articles.get(0);
        PageRect title = (PageRect) ferry.getTitle(false).items.get(0);
        pressAt(onScreen(title.left + title.width / 2f, title.top + title.height / 2f));

        assertTrue(reader.actionMenu.isShowing());
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Save to collection"));
        app.article.ArticlePagerTest.scrollPopupTo("Copy");
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().containsAll(List.of("Share", "Copy")));
        assertEquals(ferry, pages().highlightedArticle);
    }

    @Test
    public void linksOpenWhatTheyNameAndTheVideoPlaysInItsWebPlayer() throws Exception {
        open();
        tapItem(item(app.layout4.Link.class, "type=Url"));
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.lakeshipping.example/timetable", web.getDataString());

        tapItem(item(app.layout4.Link.class, "type=Page"));
        assertEquals(12, pages().currentPage.index);

        tapItem(item(app.layout4.Link.class, "type=Email"));
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:sport@ticinosera.example", android.net.Uri.decode(mail.getDataString()));

        tapItem(item(app.layout4.VideoOverlay.class, ""));
        android.webkit.WebView player = findWebView(reader.windowContent);
        assertNotNull(player);
        assertEquals("https://www.youtube.com/embed/derbyhilite", org.robolectric.Shadows.shadowOf(player).getLastLoadedUrl());
    }

    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The reader's menu (its listen action and its settings), then its settings. */
    private void openSettings() throws Exception {
        AppDriver.tap(reader.findViewById(R.id.tools_more));
        AppDriver.tap("Settings");
    }

    @Test
    public void theMenusSettingsChangeTheReaderAndASearchHighlightsTheWord() throws Exception {
        open();
        openSettings();
        List<String> menu = AppDriver.texts();
        assertTrue(menu.toString(), menu.containsAll(List.of("Settings", "Smart zoom", "Postpone sleep")));
        assertEquals("Off", menu.get(menu.indexOf("Full screen") + 1));
        AppDriver.tap("Full screen");
        // Full screen: the reader's bars hide, and a tap on the page brings them back.
        assertTrue(reader.settings.getSingleTapZoom());
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.pageViewToolbar).getVisibility());
        tapAt(onScreen(600, 1000), false);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.pageViewToolbar).getVisibility());
        openSettings();
        menu = AppDriver.texts();
        assertEquals("On", menu.get(menu.indexOf("Full screen") + 1));
        AppDriver.tap("Full screen");
        assertFalse(reader.settings.getSingleTapZoom());

        com.evsanor.dravino.android.search.SearchView search = reader.findViewById(R.id.searchView);
        AppDriver.tap(search.findViewById(R.id.searchIcon));
        android.widget.TextView field = search.findViewById(R.id.searchEdit);
        field.setText("ferry");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The word's rectangle on the cover, in the ferry article's title.
        PageOverlay page = pages().getDisplayBox().getPages()[0];
        assertEquals(1, page.page.index);
        // A drawing starts the word's search in the background (a later drawing would cancel it), the next one shows it.
        draw();
        assertTrue(AppDriver.idleUntil(() -> page.loadTask.rectCache.get("1_ferry") != null));
        draw();
        assertEquals(1, page.loadTask.rects.size());
        assertTrue(page.loadTask.rects.get(0).top >= 160 && page.loadTask.rects.get(0).bottom <= 224);
    }

    @Test
    public void anIssueTheLibraryNoLongerHoldsIsNotOpened() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewspaperView.class).putExtra("issue_id", "tise2026121900000000001001");
        reader = Robolectric.buildActivity(NewspaperView.class, intent).setup().get();

        assertTrue(AppDriver.idleUntil(reader::isFinishing));
        assertEquals("The files of this issue are missing or damaged.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Job M4 (reading events): the pages read reach the app's tracker (its analytics log), the tracker of the issue's
     * analytic profile that the service names, and, as the reader closes, the service (ReadArticles/Add), where a page
     * shown for a second or more counts.
     */
    @Test
    public void thePagesReadReachTheTrackersAndTheService() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        Timber.Tree log = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if ("Analytics".equals(tag)) {
                    events.add(message.trim());
                }
            }
        };
        Timber.plant(log);
        try {
            open();
            Thread.sleep(1100);
            swipe(300, 20);
            assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> Collections.frequency(stub.requests(), "GET track/TS-1") >= 2));
            assertTrue(events.toString(), events.containsAll(List.of("screen_PR_Replica tise", "trackReplicaPage")));
            readerController.pause().stop();
            assertTrue(AppDriver.idleUntil(() -> !stub.state().readingEvents.isEmpty()));
        } finally {
            Timber.uproot(log);
        }
        JsonObject batch = stub.state().readingEvents.get(0);
        assertEquals("Pages", batch.get("view").getAsString());
        JsonObject first = batch.getAsJsonArray("frames").get(0).getAsJsonObject();
        assertEquals(1, first.getAsJsonArray("pages").get(0).getAsJsonObject().get("page").getAsInt());
        assertTrue(first.toString(), first.get("duration").getAsLong() >= 1000);
    }

    /** Jobs F7 and L1: the reader's Full screen is the one the app's Settings › Reading › Full screen shows. */
    @Test
    public void theReadersFullScreenIsTheOneTheAppsSettingsShow() throws Exception {
        open();
        openSettings();
        AppDriver.tap("Full screen");
        readerController.pause().stop().destroy();
        readerController = null;

        AppDriver.tap(main.findViewById(R.id.tab_more).findViewById(R.id.root_view));
        AppDriver.tap(AppDriver.find((androidx.fragment.app.FragmentActivity) main, app.account.MoreFragment.class).requireView()
                .findViewById(R.id.button_settings));
        app.settings.SettingsFragment settings = AppDriver.find((androidx.fragment.app.FragmentActivity) main, app.settings.SettingsFragment.class);
        assertTrue(((android.widget.CompoundButton) settings.getBinding().sectionReading.itemFullScreen.findViewById(R.id.checkbox)).isChecked());
    }
}
