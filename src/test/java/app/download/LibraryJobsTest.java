package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import app.DraviNoApp;
import app.bootstrap.AppInitializer;
import app.core.NetworkUtils;
import app.issues.MyLibraryViewModel;
import app.layout3.MyLibraryFragment;
import app.layout3.MyLibraryFragment2;
import app.settings.SettingsFragment;
import com.evsanor.dravino.android.settings.ui.view.SettingsItemView;
import app.account.MoreFragment;
import authorization.AuthorizationFragment;
import ch.laregione.app.R;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs E1 (My Library's Edit selects issues and deletes them), E2 (a download held back on mobile data under "Wi-Fi
 * only" starts once Wi-Fi comes, and a tap on the held issue starts it), E4 (a sign-in through the form brings the
 * reader's library without a restart) and E5 ("Keep back issues for N days" removes only issues downloaded more than N
 * days ago, and its row shows the choice), from Main started through the launcher intent on the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class LibraryJobsTest {

    private final DraviNoApp app = DraviNoApp.getExistingInstance();
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private ServiceStub stub;
    private ActivityController<? extends Activity> launched;
    private FragmentActivity main;
    private ActivityController<NewspaperView> reader;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
        // Process-wide state an earlier test's application left: the network watcher follows this application, and no
        // library sync counts as running.
        NetworkUtils.setContext(RuntimeEnvironment.getApplication());
        MyLibraryCatalog.dirty = false;
    }

    @After
    public void tearDown() {
        if (reader != null) {
            reader.pause().stop().destroy();
        }
        if (launched != null) {
            launched.pause().stop().destroy();
        }
        AppDriver.useWifi(false);
        stub.stop();
    }

    /** The issues of Ticino Sera on {@code dates} bought by anna, ordered and in the library, then Main started. */
    private void startWithBoughtIssues(String... dates) throws Exception {
        Service service = AppDriver.signIn("anna@example.org", "lettura-anna");
        for (String date : dates) {
            stub.grantPurchase("anna@example.org", "tise", date);
            assertTrue(app.component.getIssueFetcher().orderIssue("tise", day.parse(date), service).blockingGet().isAccessGranted());
        }
        assertTrue(app.getMyLibraryCatalog().sync(service));
        start();
    }

    private void start() throws Exception {
        launched = AppDriver.launch();
        main = (FragmentActivity) launched.get();
        for (String answer : new String[] {"Cancel", "Yes"}) {
            if (AppDriver.viewWithText(answer) != null) {
                AppDriver.tap(answer);
            }
        }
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

    private boolean activated(String issueId) {
        return stub.requests().contains("GET issues/" + issueId + "/activation");
    }

    @Test
    public void editInMyLibrarySelectsIssuesAndDeletesThem() throws Exception {
        startWithBoughtIssues("2026-12-10", "2026-12-11", "2026-12-12");
        AppDriver.tap("My Library");
        AppDriver.tap(AppDriver.viewWithText(AppDriver.await(main, MyLibraryFragment.class).requireView(), "See all"));
        View downloads = AppDriver.await(main, MyLibraryFragment2.class).requireView();
        View bar = downloads.findViewById(R.id.toolbar);
        assertEquals(View.GONE, bar.getVisibility());

        AppDriver.tap(downloads.findViewById(R.id.menu));
        AppDriver.tap("Edit");
        assertEquals("the selection bar shows", View.VISIBLE, bar.getVisibility());
        AppDriver.tap(AppDriver.viewWithText(downloads, "11.12.2026"));
        assertNull("a tap in Edit selects, it opens nothing", Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(((TextView) bar.findViewById(R.id.selection_size)).getText().toString().startsWith("1 / "));

        AppDriver.tap(bar.findViewById(R.id.delete));
        assertTrue(AppDriver.texts(downloads).toString(), AppDriver.idleUntil(() -> dates(downloads).equals(List.of("12.12.2026", "10.12.2026"))));
        assertNull(app.getMyLibraryCatalog().findByPrefixAndDate("tise", day.parse("2026-12-11")));
        assertEquals("Edit ends with the delete", View.GONE, bar.getVisibility());

        // The next Edit starts with nothing selected: no label, nothing to delete.
        AppDriver.tap(downloads.findViewById(R.id.menu));
        AppDriver.tap("Edit");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("", ((TextView) bar.findViewById(R.id.selection_size)).getText().toString());
        assertFalse(bar.findViewById(R.id.delete).isEnabled());
        AppDriver.tap(bar.findViewById(R.id.cancel_edit_mode));
    }

    /** What the system tells the app's network callbacks when the device changes networks. */
    private static void networkChanged(boolean wifi) {
        AppDriver.useWifi(wifi);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(manager).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(manager.getActiveNetwork(), manager.getNetworkCapabilities(manager.getActiveNetwork()));
        }
    }

    /** A tap on the issue of 11 December in My Library opens the reader, as the system starts it from Main's intent. */
    private void openInTheReader() throws Exception {
        if (reader != null) {
            reader.pause().stop().destroy();
        }
        AppDriver.tap("My Library");
        AppDriver.tap("11.12.2026");
        reader = Robolectric.buildActivity(NewspaperView.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        AppDriver.idle();
    }

    /**
     * On mobile data ("Wi-Fi only", the default) the reader opened on anna's issue, whose download never started, asks
     * before a large download, and Cancel holds the download back: the issue is in progress, nothing is fetched, and
     * the reader stays open, telling of no missing files.
     */
    private Issue heldOnMobileData() throws Exception {
        AppDriver.useWifi(false);
        startWithBoughtIssues("2026-12-11");
        Issue issue = app.getMyLibraryCatalog().findByPrefixAndDate("tise", day.parse("2026-12-11"));
        openInTheReader();
        AppDriver.tap("Cancel");
        assertTrue(AppDriver.idleUntil(() -> app.getMyLibraryCatalog().findIssue(issue.getIssueId()).isInProgress()));
        assertFalse(stub.requests().toString(), activated(issue.getIssueId()));
        assertFalse("the reader closed: " + ShadowToast.getTextOfLatestToast(), reader.get().isFinishing());
        assertNotEquals(main.getString(R.string.error_missing_or_corrupted_files), ShadowToast.getTextOfLatestToast());
        return issue;
    }

    @Test
    public void aDownloadHeldBackOnMobileDataStartsOnceWifiComes() throws Exception {
        Issue issue = heldOnMobileData();
        networkChanged(true);
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> activated(issue.getIssueId())));
    }

    /** Proceed downloads the held issue, and the reader shows its first page once its files come; its download bar hides then. */
    @Test
    public void aTapOnAHeldIssueAsksForItsDownloadAgainAndStartsIt() throws Exception {
        Issue issue = heldOnMobileData();
        openInTheReader();
        AppDriver.tap(main.getString(R.string.proceed));
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> activated(issue.getIssueId())));
        NewspaperView view = reader.get();
        boolean shown = false;
        for (int i = 0; i < 4 && !shown && !view.isFinishing(); i++) {
            shown = AppDriver.idleUntil(() -> view.isFinishing() || view.renderView.currentPage != null);
        }
        assertFalse("the reader closed: " + ShadowToast.getTextOfLatestToast(), view.isFinishing());
        assertNotNull("no page shown", view.renderView.currentPage);
        assertEquals(1, view.renderView.currentPage.index);
        assertTrue("the download bar shows once the issue is downloaded", AppDriver.idleUntil(
                () -> view.item.hasDownloadFlag() && view.findViewById(R.id.progressBarDownload).getVisibility() == View.GONE));
    }

    @Test
    public void aSignInThroughTheFormBringsTheLibrary() throws Exception {
        // anna's library at the service gets the newest issue of Valle Notizie (her automatic delivery) at its next sync.
        synchronized (stub.state()) {
            stub.state().owner(stub.state().account("anna@example.org")).autoDelivery.add("vano");
        }
        start();
        assertNull(app.getMyLibraryCatalog().findByPrefixAndDate("vano", day.parse("2026-12-11")));

        openMore();
        AppDriver.tap("Sign in");
        submit("anna@example.org", "sbagliata");
        assertNotNull("a wrong password keeps the form", AppDriver.find(main, AuthorizationFragment.class));
        submit("anna@example.org", "lettura-anna");
        assertTrue(AppDriver.idleUntil(() -> app.getMyLibraryCatalog().findByPrefixAndDate("vano", day.parse("2026-12-11")) != null));
        AppDriver.tap("My Library");
        View library = AppDriver.await(main, MyLibraryFragment.class).requireView();
        assertTrue(AppDriver.texts(library).toString(), AppDriver.idleUntil(() -> dates(library).contains("11.12.2026")));
    }

    private void submit(String user, String password) throws Exception {
        AuthorizationFragment form = AppDriver.await(main, AuthorizationFragment.class);
        form.authorizationForm.userNameEdit.setText(user);
        form.authorizationForm.passwordEdit.setText(password);
        AppDriver.tap(form.authorizationForm.authorizeButton);
        // The service's answer: the form closes, or a wrong password is told.
        AppDriver.idleUntil(() -> AppDriver.find(main, AuthorizationFragment.class) == null
                || AppDriver.texts().contains("Wrong user name or password"));
    }

    private static void openMore() throws Exception {
        AppDriver.tap("More");
        if (!AppDriver.texts().contains("Send feedback")) {
            AppDriver.tap("Home");
            AppDriver.tap("More");
        }
    }

    @Test
    public void keepBackIssuesForNDaysRemovesOnlyOlderIssuesAndTheRowShowsIt() throws Exception {
        startWithBoughtIssues("2026-12-11", "2026-12-12");
        Issue older = app.getMyLibraryCatalog().findByPrefixAndDate("tise", day.parse("2026-12-11"));
        Issue newer = app.getMyLibraryCatalog().findByPrefixAndDate("tise", day.parse("2026-12-12"));
        older.downloadDate = new Date(System.currentTimeMillis() - 40 * 86_400_000L);
        newer.downloadDate = new Date();

        AppDriver.tap(main.findViewById(R.id.tab_more).findViewById(R.id.root_view));
        AppDriver.tap(AppDriver.await(main, MoreFragment.class).requireView().findViewById(R.id.button_settings));
        SettingsItemView row = AppDriver.await(main, SettingsFragment.class).getBinding().sectionGeneral.itemRemoveIssues;
        AppDriver.tap(row);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int choice = 4;
        assertEquals("Keep back issues for 30 days", list.getAdapter().getItem(choice).toString());
        list.performItemClick(list.getAdapter().getView(choice, null, list), choice, choice);
        AppDriver.idle();

        assertEquals("Keep back issues for 30 days", ((TextView) row.findViewById(R.id.tvDescription)).getText().toString());
        assertTrue(AppDriver.idleUntil(() -> app.getMyLibraryCatalog().findByPrefixAndDate("tise", day.parse("2026-12-11")) == null));
        assertNotNull(app.getMyLibraryCatalog().findByPrefixAndDate("tise", day.parse("2026-12-12")));
        assertEquals(30, app.getUserSettings().getAutoCleanup());
    }

    /**
     * E, the downloads list (My Library, See all): each reload (MyLibraryViewModel.observeItems, CatalogLoader kind 0)
     * drops the library's list to read it again. It waits for the library's readers (findIssue, getItemsCopy and the
     * like hold its read lock): a reader that read the list as dropped got none (findIssue's NullPointerException) or
     * an empty library (getItemsCopy; the list then says "No downloaded issues yet.").
     */
    @Test
    public void aReloadOfTheDownloadsListWaitsForTheLibrarysReaders() throws Exception {
        startWithBoughtIssues("2026-12-10", "2026-12-11");
        MyLibraryViewModel downloads = AppInitializer.instance.getContentRepository().libraryViewModel();
        java.util.concurrent.ExecutorService threads = java.util.concurrent.Executors.newFixedThreadPool(2);
        java.util.concurrent.CountDownLatch reading = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        try {
            threads.submit(() -> {
                MyLibraryCatalog.lock.readLock().lock();
                try {
                    reading.countDown();
                    return done.await(60, java.util.concurrent.TimeUnit.SECONDS);
                } finally {
                    MyLibraryCatalog.lock.readLock().unlock();
                }
            });
            assertTrue(reading.await(20, java.util.concurrent.TimeUnit.SECONDS));
            java.util.concurrent.Future<List<Issue>> reload = threads.submit(() -> downloads.observeItems().blockingGet());
            assertTrue("the reload waits for the reader", AppDriver.idleUntil(MyLibraryCatalog.lock::hasQueuedThreads));
            assertNotNull("the reader reads the list", app.getMyLibraryCatalog().items);
            done.countDown();
            assertEquals(2, reload.get(20, java.util.concurrent.TimeUnit.SECONDS).size());
        } finally {
            done.countDown();
            threads.shutdown();
        }
    }
}
