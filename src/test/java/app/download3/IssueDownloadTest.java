package app.download3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.DraviNoApp;
import app.cache.EventBus;
import app.download.Issue;
import app.downloadstate.DownloadStateTracker;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress;
import events.DownloadEvent;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import servicestub.ServiceStub;
import testsupport.AppDriver;

/**
 * Jobs E2 (download issues) and M6 (download notifications): an issue ordered from the service and started from the
 * library downloads its parts (activation, layout, pages, small pages, zoom tiles, word index, thumbnail) into
 * files/DraviNo/issues/ISSUE with progress, a progress notification while it runs and a "ready" notification that opens
 * the reader; on mobile data with "Wi-Fi only" it waits, and an activation the service refuses marks the issue failed.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDownloadTest {

    private final DraviNoApp app = DraviNoApp.getExistingInstance();
    private final NotificationManager notifications =
            (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    private ServiceStub stub;
    /** The issue's progress at each download event of the app, -1 for an event of the complete issue. */
    private final List<Integer> percents = new CopyOnWriteArrayList<>();
    private final List<String> progressNotices = new CopyOnWriteArrayList<>();
    private Disposable progress;
    private Activity main;
    private ActivityController<NewspaperView> reader;

    @Before
    public void setUp() throws Exception {
        AppDriver.useWifi(true);
        stub = AppDriver.startStub();
        main = AppDriver.launch().get();
        // "No memory card is available. Store issues in the internal memory?"
        AppDriver.tap("Yes");
    }

    @After
    public void tearDown() {
        if (progress != null) {
            progress.dispose();
        }
        if (reader != null) {
            // The reader leaves the app's static download listeners as it does when it closes.
            reader.pause().stop().destroy();
        }
        stub.stop();
    }

    /** Orders the issue with the app's order call and lets the library sync: the issue is in the library, still in the cloud. */
    private Issue order(Service service, String cid, String day) throws Exception {
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        assertTrue(app.component.getIssueFetcher().orderIssue(cid, date, service).blockingGet().isAccessGranted());
        assertTrue(app.getMyLibraryCatalog().sync(service));
        Issue issue = app.getMyLibraryCatalog().findByPrefixAndDate(cid, date);
        assertNotNull(issue);
        assertEquals(NewspaperDownloadProgress.DownloadState.Cloud, DownloadStateTracker.statusOf(issue));
        progress = EventBus.INSTANCE.observe(DownloadEvent.class).subscribe(event -> {
            percents.add(event.page.isComplete() ? -1 : event.page.getDownloadPercent());
            noteProgressNotice();
        });
        return issue;
    }

    /**
     * The reader's download action in the library: on the My Library tab a tap on the issue, still in the cloud, opens
     * the reader (started as the system starts it from Main's intent), which asks for the issue's download (the library
     * has started it already when it gained the issue).
     */
    private String downloadFromLibrary(String cid, String day, String shown) throws Exception {
        Issue issue = order(app.getServiceManager().getCurrentService(), cid, day);
        AppDriver.tap("My Library");
        AppDriver.tap(shown);
        Intent reader = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(NewspaperView.class.getName(), reader.getComponent().getClassName());
        this.reader = Robolectric.buildActivity(NewspaperView.class, reader).setup();
        return issue.getIssueId();
    }

    /**
     * Idles until the issue is downloaded or failed (or 90 s passed), noting its progress and the progress notification;
     * answers the library's item then (the library reloads its items while the reader is open, so it is looked up each time).
     */
    private Issue await(String issueId) throws Exception {
        long end = System.currentTimeMillis() + 90_000;
        Issue issue = app.getMyLibraryCatalog().findIssue(issueId);
        while (!issue.hasDownloadFlag() && !issue.isReading && System.currentTimeMillis() < end) {
            AppDriver.idle(1);
            noteProgressNotice();
            issue = app.getMyLibraryCatalog().findIssue(issueId);
        }
        AppDriver.idle(4);
        return issue;
    }

    /** Notes the progress notification shown now, if any ("TITLES PROGRESS/MAX"). */
    private void noteProgressNotice() {
        Notification progress = Shadows.shadowOf(notifications).getNotification(101);
        if (progress != null) {
            progressNotices.add(progress.extras.getCharSequence(Notification.EXTRA_TEXT) + " "
                    + progress.extras.getInt(Notification.EXTRA_PROGRESS) + "/" + progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        }
    }

    private static String entry(File zip, String name) throws Exception {
        try (ZipFile file = new ZipFile(zip); InputStream in = file.getInputStream(file.getEntry(name))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static boolean has(File zip, String name) throws Exception {
        try (ZipFile file = new ZipFile(zip)) {
            return file.getEntry(name) != null;
        }
    }

    @Test
    public void anIssueStartedFromTheLibraryDownloadsItsFilesWithProgress() throws Exception {
        String issueId;
        NewspaperView view;
        AppDriver.Condition pageImageDrawn;
        // The stand-in makes an issue's parts under the lock of "ISSUE/" (IssueFiles.part): while it is held, they are
        // on their way.
        synchronized ("vano2026121100000000001001/") {
            issueId = downloadFromLibrary("vano", "2026-12-11", "11.12.2026");
            // Tapped again while it downloads, its pages known (the activation gave them, its parts are asked for), the
            // issue opens in the reader on its first page, drawn (as the screen draws it) before the page's image came.
            assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().stream()
                    .anyMatch(request -> request.startsWith("GET issues/" + issueId + "/") && !request.endsWith("/activation"))));
            reader.pause().stop().destroy();
            AppDriver.tap("11.12.2026");
            reader = Robolectric.buildActivity(NewspaperView.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
            view = reader.get();
            pageImageDrawn = () -> {
                view.renderView.draw(new Canvas(Bitmap.createBitmap(view.renderView.getWidth(), view.renderView.getHeight(), Bitmap.Config.ARGB_8888)));
                return view.renderView.getDisplayBox().getPages()[0].overlayBitmap != null;
            };
            assertTrue(AppDriver.idleUntil(() -> view.renderView.currentPage != null));
            assertEquals(1, view.renderView.currentPage.index);
            assertFalse(pageImageDrawn.holds());
        }
        Issue issue = await(issueId);

        assertTrue("flags 0x" + Integer.toHexString(issue.flags.get()) + " " + percents + " " + stub.requests(), issue.hasDownloadFlag());
        assertEquals(100, issue.getDownloadPercent());
        assertTrue(percents.toString(), percents.stream().anyMatch(percent -> percent > 0 && percent < 100));
        // The finished download is announced (an order waiting for the issue opens it then).
        assertTrue(percents.toString(), percents.contains(-1));
        File root = issue.getCacheRoot(false);
        assertTrue(root.getPath().endsWith("files/DraviNo/issues/vano2026121100000000001001"));
        assertTrue(entry(issue.getLayoutDir(), "layout.xml").contains("<article id=\"vano2026121100000000001001001\">"));
        assertTrue(entry(issue.getLayoutDir(), "a1.txt").startsWith("After two years of work the school"));
        assertTrue(has(issue.getPagesDir(), "p8.png") && has(issue.getSmallPagesDir(), "p8.png"));
        assertTrue(has(issue.getZoomsDir(), "p2_l1000_t1400_r1200_b1600.png"));
        assertTrue(entry(new File(root, "index"), "vano2026121100000000001001_p2.words.xml").contains("Village school reopens"));
        assertTrue(issue.getThumbnailDir().length() > 0);
        List<String> requests = stub.requests();
        int activation = requests.indexOf("GET issues/vano2026121100000000001001/activation");
        assertTrue(activation >= 0 && requests.indexOf("GET issues/vano2026121100000000001001/zooms") > activation);
        // The reader, still open, shows the page's image now that it arrived.
        assertFalse(view.isFinishing());
        assertTrue(AppDriver.idleUntil(pageImageDrawn));
    }

    /**
     * The library starts the download of an issue it gains (the download service resumes the library's downloads after
     * each library change): on the My Library tab the progress notification shows while it runs, then the "ready"
     * notification; tapping the issue opens it in the reader, which dismisses that notification.
     */
    @Test
    public void aDownloadShowsItsProgressThenTheReadyNotification() throws Exception {
        String issueId = order(app.getServiceManager().getCurrentService(), "vano", "2026-12-11").getIssueId();
        AppDriver.tap("My Library");
        Issue issue = await(issueId);

        assertTrue(issue.hasDownloadFlag());
        assertTrue(progressNotices + " " + percents, progressNotices.stream().anyMatch(notice -> notice.startsWith("Valle Notizie ") && notice.endsWith("/100")));
        assertNull(Shadows.shadowOf(notifications).getNotification(101));
        Notification ready = Shadows.shadowOf(notifications).getNotification(issueId.hashCode());
        assertNotNull(ready);
        assertEquals("Valle Notizie", String.valueOf(ready.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(NewspaperView.class.getName(), Shadows.shadowOf(ready.contentIntent).getSavedIntent().getComponent().getClassName());

        AppDriver.tap("11.12.2026");
        reader = Robolectric.buildActivity(NewspaperView.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        assertNull(Shadows.shadowOf(notifications).getNotification(issueId.hashCode()));
    }

    @Test
    public void onMobileDataTheDownloadWaitsForWifi() throws Exception {
        AppDriver.useWifi(false);
        Issue issue = order(app.getServiceManager().getCurrentService(), "vano", "2026-12-11");
        issue.startAsync(true);
        AppDriver.idle(40);

        assertFalse(issue.hasDownloadFlag());
        assertEquals("flags 0x" + Integer.toHexString(issue.flags.get()) + " " + stub.requests(), NewspaperDownloadProgress.DownloadState.Downloading, DownloadStateTracker.statusOf(issue));
        assertTrue(stub.requests().toString(), stub.requests().stream().noneMatch(request -> request.startsWith("GET issues/")));
    }

    @Test
    public void anIssueTheServiceNoLongerGrantsIsNotActivated() throws Exception {
        Service anna = AppDriver.signIn("anna@example.org", "lettura-anna");
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12");
        assertTrue(app.component.getIssueFetcher().orderIssue("tise", date, anna).blockingGet().isAccessGranted());
        assertTrue(app.getMyLibraryCatalog().sync(anna));
        // The purchase is taken back and the issue withdrawn from anna's library at the service.
        stub.revokeGrants("anna@example.org");
        synchronized (stub.state()) {
            stub.state().owner(stub.state().account("anna@example.org")).library.clear();
        }
        Issue issue = app.getMyLibraryCatalog().findByPrefixAndDate("tise", date);
        issue.startAsync(true);
        issue = await(issue.getIssueId());

        assertEquals(NewspaperDownloadProgress.DownloadState.Error, DownloadStateTracker.statusOf(issue));
        assertTrue(stub.requests().contains("GET issues/tise2026121200000000001001/activation"));
        assertTrue(stub.requests().stream().noneMatch(request -> request.startsWith("GET issues/tise2026121200000000001001/layout")));
    }
}
