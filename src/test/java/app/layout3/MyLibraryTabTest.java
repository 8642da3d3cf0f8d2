package app.layout3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.core.StorageUtils;
import com.evsanor.dravino.android.NewspaperView;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Job E1 (My Library): the tab lists the library's issues newest first with their title and date; "See all" opens
 * the downloads screen with every issue; tapping an issue opens it in the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class MyLibraryTabTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> launched;
    private FragmentActivity main;

    /** Three bought issues of Ticino Sera in the reader's library, Main started through the launcher, My Library tab. */
    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        Service service = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp app = DraviNoApp.getExistingInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (String date : new String[] {"2026-12-10", "2026-12-12", "2026-12-11"}) {
            stub.grantPurchase("anna@example.org", "tise", date);
            assertTrue(app.component.getIssueFetcher().orderIssue("tise", day.parse(date), service).blockingGet().isAccessGranted());
        }
        assertTrue(app.getMyLibraryCatalog().sync(service));
        launched = AppDriver.launch();
        main = (FragmentActivity) launched.get();
        AppDriver.tap("My Library");
    }

    @After
    public void tearDown() {
        // Main closes as it does when the reader leaves the app: its library and download-service listeners go.
        launched.pause().stop().destroy();
        AppDriver.useWifi(false);
        stub.stop();
    }

    private static List<String> dates(View root) {
        List<String> dates = new ArrayList<>();
        for (String text : AppDriver.texts(root)) {
            if (text.matches("\\d\\d\\.12\\.2026")) {
                dates.add(text);
            }
        }
        return dates;
    }

    @Test
    public void theTabListsTheIssuesNewestFirstAndSeeAllOpensTheDownloads() throws Exception {
        View strip = AppDriver.find(main, MyLibraryFragment.class).requireView().findViewById(R.id.downloads_recycler_view);
        AppDriver.idleUntil(() -> dates(strip).size() >= 2);
        List<String> shown = AppDriver.texts(strip);
        assertEquals(shown.toString(), "Ticino Sera", shown.get(shown.indexOf("12.12.2026") - 1));
        assertEquals(List.of("12.12.2026", "11.12.2026"), dates(strip).subList(0, 2));

        // The tab opened three times in all: each opening's view model reloads the library at each change, at once.
        for (int i = 0; i < 2; i++) {
            AppDriver.tap(AppDriver.navigationTab(main, "Home"));
            AppDriver.tap(AppDriver.navigationTab(main, "My Library"));
        }
        AppDriver.tap(AppDriver.viewWithText(AppDriver.find(main, MyLibraryFragment.class).requireView(), "See all"));
        MyLibraryFragment2 downloads = AppDriver.find(main, MyLibraryFragment2.class);
        assertNotNull("the downloads screen is open", downloads);
        assertEquals(List.of("12.12.2026", "11.12.2026", "10.12.2026"), dates(downloads.requireView()));

        // On Wi-Fi an issue tapped on the downloads list, not downloaded yet, opens in the reader, which shows its
        // first page once its files come.
        AppDriver.useWifi(true);
        AppDriver.tap(AppDriver.viewWithText(downloads.requireView(), "11.12.2026"));
        NewspaperView view = AppDriver.closedAfterTheTest(Robolectric.buildActivity(NewspaperView.class, shadowOf(main).getNextStartedActivity()).setup()).get();
        assertEquals("tise2026121100000000001001", view.item.getIssueId());
        boolean drawn = false;
        for (int i = 0; i < 4 && !drawn && !view.isFinishing(); i++) {
            drawn = AppDriver.idleUntil(() -> view.isFinishing() || view.renderView.currentPage != null);
        }
        assertFalse("the reader closed: " + ShadowToast.getTextOfLatestToast(), view.isFinishing());
        assertNotNull("no page shown", view.renderView.currentPage);
        assertEquals(1, view.renderView.currentPage.index);
        assertTrue("the download bar shows once the issue is downloaded", AppDriver.idleUntil(
                () -> view.item.hasDownloadFlag() && view.findViewById(R.id.progressBarDownload).getVisibility() == View.GONE));
    }

    /**
     * On Wi-Fi the reader opened on an issue not downloaded yet (its download never started, or held back while Main
     * started on mobile data) waits for its files and shows its first page once they come; it does not close as on
     * missing files. The tab is opened a second time first; the reader's download bar hides once the issue is downloaded.
     */
    @Test
    public void tappingAnIssueOpensItInTheReader() throws Exception {
        AppDriver.tap(AppDriver.navigationTab(main, "Home"));
        AppDriver.tap(AppDriver.navigationTab(main, "My Library"));
        AppDriver.useWifi(true);
        assertNull(shadowOf(main).getNextStartedActivity());
        AppDriver.tap("11.12.2026");
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals("com.evsanor.dravino.android.NewspaperView", reader.getComponent().getClassName());
        assertTrue(reader.toUri(0), reader.toUri(0).contains("tise20261211"));

        NewspaperView view = AppDriver.closedAfterTheTest(Robolectric.buildActivity(NewspaperView.class, reader).setup()).get();
        boolean shown = false;
        for (int i = 0; i < 4 && !shown && !view.isFinishing(); i++) {
            shown = AppDriver.idleUntil(() -> view.isFinishing() || view.renderView.currentPage != null);
        }
        assertFalse("the reader closed: " + ShadowToast.getTextOfLatestToast(), view.isFinishing());
        assertNotNull("no page shown", view.renderView.currentPage);
        assertEquals(1, view.renderView.currentPage.index);
        assertNotEquals(main.getString(R.string.error_missing_or_corrupted_files), ShadowToast.getTextOfLatestToast());
        assertTrue("the download bar shows once the issue is downloaded", AppDriver.idleUntil(
                () -> view.item.hasDownloadFlag() && view.findViewById(R.id.progressBarDownload).getVisibility() == View.GONE));
    }

    /**
     * In the app build (the web view above the list, with its link extender) the library shows no ad rows, though the
     * service gave the library's banner: the saved articles' header, with no saved article under it, shows no divider.
     */
    @Test
    public void inTheAppBuildTheSavedArticlesHeaderShowsNoDividerOverAnEmptyList() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        app.getAppConfiguration().appBuild.enabled = true;
        app.kymWebLinkExtender = new com.evsanor.dravino.android.oem.fragment.kym.KymWebLinkExtender(app, new kym.KymService(app.getServiceManager()), app.getServiceManager());
        app.getAdsRepository().getAdsCache().onNext(java.util.Collections.singletonMap(ads.Placement.DOWNLOADED, List.of(
                new ads.AdUnit.BannerAdUnit("/1000/laregione.example/downloaded_top", ads.Placement.DOWNLOADED, ads.AdPosition.TOP))));
        AppDriver.tap(AppDriver.navigationTab(main, "Home"));
        AppDriver.tap(AppDriver.navigationTab(main, "My Library"));
        androidx.recyclerview.widget.RecyclerView list = AppDriver.find(main, MyLibraryFragment.class).requireView().findViewById(R.id.recycler_view);
        View title = AppDriver.viewWithText(list, main.getString(R.string.saved_articles));
        AppDriver.idle(2);
        View divider = list.findContainingViewHolder(title).itemView.findViewById(R.id.bottom_divider);
        assertEquals(View.INVISIBLE, divider.getVisibility());
    }

    /**
     * An article saved for later (the popup's read later, which tells the screens so) while More covers the library
     * shows under its saved articles when back brings the library again.
     */
    @Test
    public void anArticleSavedWhileMoreCoversTheLibraryShowsUnderSavedArticlesOnReturn() throws Exception {
        MyLibraryFragment library = AppDriver.find(main, MyLibraryFragment.class);
        Service service = DraviNoApp.getExistingInstance().getServiceManager().currentService();
        app.layout4.Article article = AppDriver.article(service, "tise2026121200000000001001001");
        String title = article.getTitle(true).text;
        AppDriver.idle(2);
        assertFalse(AppDriver.texts(library.requireView()).contains(title));

        AppDriver.tap(AppDriver.navigationTab(main, "More"));
        io.reactivex.observers.TestObserver<Void> saved = app.social.ReadLaterKt.createReadLaterObservable(
                service, article, new app.article.popup.PostBookmarkEventAction(article)).test();
        AppDriver.idleUntil(() -> saved.completions() > 0 || saved.errorCount() > 0);
        saved.assertComplete();

        // Back closes the notification banner, then More.
        main.onBackPressed();
        AppDriver.idle(2);
        main.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> library.getView() != null && AppDriver.texts(library.requireView()).contains(title)));
    }

    /**
     * With the web strip above the list on (a switch the build leaves off), offline, where the strip's page host can't
     * be resolved, the strip shows the page it stored on an earlier visit instead of collapsing.
     */
    @Test
    public void offlineTheWebStripShowsThePageStoredOnAnEarlierVisit() throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        app.getAppConfiguration().featureFlags.enabled = true;
        app.kymWebLinkExtender = new com.evsanor.dravino.android.oem.fragment.kym.KymWebLinkExtender(app, new kym.KymService(app.getServiceManager()), app.getServiceManager());
        try {
            java.nio.file.Files.writeString(new java.io.File(StorageUtils.getCacheDir("WebContent"), "library").toPath(),
                    "{\"data\":{\"height\":90,\"html\":\"<p>Offers of the week</p>\",\"admob\":0},\"modified\":" + System.currentTimeMillis() + ",\"url\":\"\"}");
            AppDriver.tap(AppDriver.navigationTab(main, "Home"));
            AppDriver.tap(AppDriver.navigationTab(main, "My Library"));
            android.webkit.WebView page = AppDriver.find(main, MyLibraryFragment.class).requireView()
                    .<com.evsanor.dravino.android.oem.fragment.kym.KyMWebViewerLayout>findViewById(R.id.my_library_webView).getWebView();
            assertTrue(AppDriver.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
            assertEquals("<p>Offers of the week</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        } finally {
            app.getAppConfiguration().featureFlags.enabled = false;
        }
    }
}
