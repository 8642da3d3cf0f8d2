package app.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.DraviNoApp;
import app.TestDraviNoApp;
import app.config.AppConfig;
import com.evsanor.dravino.android.oem.fragment.kym.KymWebViewerFragment;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.Service;
import app.download.MyLibraryCatalog;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import playstore.PlayStoreBilling;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Purchases (J1, J4, J5, J6, J7, J8) from Main started through the launcher intent on the service stand-in, the reader
 * signed in. The Play Store's billing service (its stand-in, which TestDraviNoApp serves) answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class PurchaseJobsTest {

    private ServiceStub stub;
    private ActivityController<? extends Activity> main;

    @Before
    public void setUp() throws Exception {
        stub = AppDriver.startStub();
    }

    @After
    public void tearDown() {
        AppDriver.useWifi(false);
        stub.stop();
    }

    /** Signs the reader in as the sign-in screen does, then starts Main through the launcher intent. */
    private void startSignedIn(String user, String password) throws Exception {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        Service service = AppDriver.signIn(user, password);
        app.getUserProfileRepository().fetchUserProfile(service, true, false).blockingGet();
        app.getServiceManager().reload();
        main = AppDriver.launch();
        AppDriver.idleUntil(() -> app.getNewspaperDao().findNewspaper(null, "tise") != null);
    }

    /** Anna, signed in on Wi-Fi, follows the order link of Ticino Sera of 12 December and taps Open issue. */
    private void openTheTwelfthOnWifi() throws Exception {
        openTheTwelfth(true);
    }

    /** As {@link #openTheTwelfthOnWifi()}, on Wi-Fi or on mobile data (Robolectric's default network). */
    private void openTheTwelfth(boolean wifi) throws Exception {
        AppDriver.useWifi(wifi);
        startSignedIn("anna@example.org", "lettura-anna");
        AppDriver.answerTheStorageQuestion();
        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=tise&date=20261212");
        AppDriver.tap("Open issue");
    }

    /**
     * J1, J4, J7: an unbought issue leads a signed-in reader to the offers, priced by the store: the issue, the title's
     * subscription and the bundle; buying one asks the store, which answers unpaid; restore asks the store, which has
     * no purchase.
     */
    @Test
    public void orderingAnUnpaidIssueShowsTheOffersAndRestoreAsksTheStore() throws Exception {
        startSignedIn("anna@example.org", "lettura-anna");
        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=tise&date=20261212");
        AppDriver.tap("Open issue");
        List<String> offers = List.of("CHF19.90 every 1 months", "Ticino and lakes, monthly", "CHF3.50", "CHF24.00");
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(offers)));
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("get-bundles")));

        AppDriver.tap("CHF3.50");
        assertTrue(AppDriver.idleUntil(() -> storeAnsweredUnpaid()));
        assertTrue(AppDriver.texts().contains("Choose an offer"));

        View offer = AppDriver.viewWithText("CHF3.50");
        ViewParent list = offer.getParent();
        while (!(list instanceof RecyclerView)) {
            list = list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        AppDriver.tap("Restore purchases");
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("the store has no purchase", "There are no purchases to restore", ShadowToast.getTextOfLatestToast());
        AppDriver.idleUntil(() -> !AppDriver.texts().contains("Restore purchases"));
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Open issue"));
    }

    /** Play Billing's own report that the store answered a purchase with "cancelled": nothing was paid. */
    private static boolean storeAnsweredUnpaid() {
        return ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(log -> log.msg.equals("Unable to buy item, Error response code: 1"));
    }

    /**
     * J1: once the service grants the issue (the test's own call, standing for the store's purchase), the offers'
     * X closes them and "Open issue" orders it again: the answer gives it, the library is synced (get-messages), the issue downloads and then opens in
     * the reader.
     */
    @Test
    public void afterTheServiceGrantsThePurchaseOpenIssueDeliversAndOpensTheIssue() throws Exception {
        grantedPurchaseOpenIssueDeliversAndOpensTheIssue();
    }

    /**
     * D3 with More › Settings › "Automatic delivery of new issues" on (the setting as its switch leaves it, without the
     * hourly job it schedules): the issue downloads as a background download does (CacheTask's startReading branch,
     * bit 0x1000), the library's next pass ends that mark, and Open issue opens it every time.
     */
    @Test
    public void withAutomaticDeliveryOnOpenIssueOpensTheIssueEveryTime() throws Exception {
        DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().edit().putBoolean("auto_delivery", true).commit();
        grantedPurchaseOpenIssueDeliversAndOpensTheIssue();
    }

    private void grantedPurchaseOpenIssueDeliversAndOpensTheIssue() throws Exception {
        openTheTwelfthOnWifi();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts().contains("Choose an offer")));
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        AppDriver.tap(AppDriver.viewWithId(ch.laregione.app.R.id.dialog_close));
        assertFalse(AppDriver.texts().contains("Choose an offer"));
        AppDriver.tap("Open issue");
        Date day = new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20261212");
        MyLibraryCatalog library = DraviNoApp.getExistingInstance().getMyLibraryCatalog();
        assertTrue(AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", day) != null));
        List<String> requests = stub.requests();
        assertTrue(requests.toString(), requests.subList(requests.lastIndexOf("get-issues"), requests.size()).contains("get-messages"));
        assertTrue(AppDriver.idleUntil(() -> stub.requests().contains("GET issues/tise2026121200000000001001/activation")));
        assertTrue(AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", day).hasDownloadFlag()));
        assertReaderOpensTheIssue();
        // D1: the order link to the issue, now bought and downloaded, opens it in the reader.
        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=tise&date=20261212");
        assertReaderOpensTheIssue();
        // D3: Open issue on the form opens the issue opened before, and the downloaded issue is no longer in progress.
        AppDriver.tap("Open issue");
        assertReaderOpensTheIssue();
        assertFalse(Integer.toHexString(library.findByPrefixAndDate("tise", day).flags.get()), library.findByPrefixAndDate("tise", day).isInProgress());
        // E3: the library's pass after the download (DownloadTask) ends a background download's mark 0x1000, so later
        // library changes no longer ask the downloaded issue's activation again.
        assertTrue(Integer.toHexString(library.findByPrefixAndDate("tise", day).flags.get()),
                AppDriver.idleUntil(() -> (library.findByPrefixAndDate("tise", day).flags.get() & 0x1000) == 0));
        endDownloads();
        // D3: deleted in My Library › See all › Edit, the issue opens again from its order link's Open issue.
        deleteTheTwelfth(true);
        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=tise&date=20261212");
        AppDriver.tap("Open issue");
        assertReaderShowsTheIssueDownloadedAtPageOne();
        endDownloads();
    }

    /**
     * With two more issues bought and in the library (so that My Library offers See all), the reader deletes the issue
     * of 12 December in My Library › See all › Edit (the 11th selected and unselected first); a library sync leaves it
     * deleted. On Wi-Fi the library downloads the two issues, and each part downloaded reloads the library, which
     * empties an Edit selection: the reader edits once they are downloaded.
     */
    private void deleteTheTwelfth(boolean wifi) throws Exception {
        Service service = app.layout.MultiHandler.currentService();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (String date : List.of("2026-12-10", "2026-12-11")) {
            stub.grantPurchase("anna@example.org", "tise", date);
            assertTrue(DraviNoApp.getExistingInstance().component.getIssueFetcher().orderIssue("tise", format.parse(date), service).blockingGet().isAccessGranted());
        }
        MyLibraryCatalog library = DraviNoApp.getExistingInstance().getMyLibraryCatalog();
        assertTrue(library.sync(service));
        if (wifi) {
            for (String date : List.of("2026-12-10", "2026-12-11")) {
                Date added = format.parse(date);
                assertTrue(date, AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", added).hasDownloadFlag()));
            }
            endDownloads();
        }
        FragmentActivity activity = (FragmentActivity) main.get();
        AppDriver.tap(AppDriver.navigationTab(activity, "My Library"));
        AppDriver.tap(AppDriver.viewWithText(AppDriver.await(activity, app.layout3.MyLibraryFragment.class).requireView(), "See all"));
        View downloads = AppDriver.await(activity, app.layout3.MyLibraryFragment2.class).requireView();
        AppDriver.tap(downloads.findViewById(ch.laregione.app.R.id.menu));
        AppDriver.tap("Edit");
        for (String date : List.of("11.12.2026", "11.12.2026", "12.12.2026")) {
            AppDriver.tap(AppDriver.viewWithText(downloads, date));
        }
        AppDriver.tap(downloads.findViewById(ch.laregione.app.R.id.delete));
        Date day = format.parse("2026-12-12");
        assertTrue(AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", day) == null));
        assertTrue(library.findByPrefixAndDate("tise", format.parse("2026-12-11")) != null);
        assertTrue(library.sync(service));
        assertEquals(null, library.findByPrefixAndDate("tise", day));
        endDownloads();
    }

    /**
     * The reader Main starts shows the granted issue, downloaded, at its first page, and asks nothing about its download
     * (on mobile data Main asked before it); the library holds it once.
     */
    private void assertReaderShowsTheIssueDownloadedAtPageOne() throws Exception {
        ActivityController<NewspaperView> reader = AppDriver.closedAfterTheTest(
                org.robolectric.Robolectric.buildActivity(NewspaperView.class, assertReaderOpensTheIssue()).setup());
        NewspaperView view = reader.get();
        assertTrue(AppDriver.idleUntil(() -> view.isFinishing() || view.renderView.currentPage != null));
        assertEquals("the reader closed: " + ShadowToast.getTextOfLatestToast(), 1, view.renderView.currentPage.index);
        assertTrue(view.item.hasDownloadFlag());
        assertFalse(AppDriver.texts().toString(), AppDriver.texts().contains(view.getString(ch.laregione.app.R.string.downloading_large_file)));
        assertEquals(1, DraviNoApp.getExistingInstance().getMyLibraryCatalog().getItemsByCid("tise").stream()
                .filter(issue -> issue.getIssueId().startsWith("tise20261212")).count());
        reader.pause().stop().destroy();
    }

    /**
     * D3 on mobile data with the app's default "Wi-Fi only": Open issue asks before the issue's download, as a tap in
     * My Library does; Cancel leaves no progress dialog and opens nothing. Tapped again (the issue now in the library,
     * its download held back) it asks again, and Proceed has the download service start it; once it is downloaded, it
     * opens in the reader, which asks nothing more. Deleted and opened again through the issue calendar, it is asked
     * about once, and the reader shows it downloaded with no second question; Open issue on it again opens it in the
     * reader with no question and nothing downloaded.
     */
    @Test
    public void onMobileDataOpenIssueAsksBeforeTheDownload() throws Exception {
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        openTheTwelfth(false);
        AppDriver.tap("Cancel");
        assertFalse(AppDriver.texts().toString(), AppDriver.texts().contains("Processing…"));
        assertEquals(null, Shadows.shadowOf(main.get()).getNextStartedActivity());
        AppDriver.tap("Open issue");
        AppDriver.tap("Proceed");
        Date day = new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20261212");
        MyLibraryCatalog library = DraviNoApp.getExistingInstance().getMyLibraryCatalog();
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET issues/tise2026121200000000001001/activation")));
        assertReaderShowsTheIssueDownloadedAtPageOne();
        assertTrue(library.findByPrefixAndDate("tise", day).hasDownloadFlag());
        endDownloads();
        // D3 on the deleted issue through Home's card of the title (the order form left with Back): the issue calendar's
        // Open issue asks before the download, and Proceed downloads it and opens it.
        main.get().onBackPressed();
        AppDriver.idle();
        deleteTheTwelfth(false);
        AppDriver.tap(AppDriver.navigationTab(main.get(), "Home"));
        AppDriver.tap(AppDriver.viewWithText(AppDriver.viewWithId(ch.laregione.app.R.id.publications_carousel_items_view), "12.12.2026"));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Sat, Dec 12, 2026")));
        AppDriver.tap("Open issue");
        AppDriver.tap("Proceed");
        assertReaderShowsTheIssueDownloadedAtPageOne();
        endDownloads();
        // Open issue again on the downloaded issue: the reader opens it with no question and none of its files fetched
        // (the tap waits for the reader's start: the test's time bound leaves no round of idling to spare).
        int from = stub.requests().size();
        assertTrue(AppDriver.viewWithText("Open issue").performClick());
        assertReaderShowsTheIssueDownloadedAtPageOne();
        List<String> sent = stub.requests().subList(from, stub.requests().size());
        assertTrue(sent.toString(), sent.stream().noneMatch(request -> request.startsWith("GET issues/tise2026121200000000001001")));
    }

    /**
     * D3, the order's wait for the download that Open issue ends on (OrderController.checkOrder, RetryHandler 18): an
     * issue already downloaded when the order is checked ends it at once; otherwise the order waits, and a download
     * event of the issue with all its parts in but its download not yet ended (in progress, not flagged downloaded, so
     * that NewspaperOpener.openIfDownloaded would open nothing) leaves it waiting; the event of its end ends it.
     */
    @Test
    public void theOrderOfOpenIssueEndsOnceTheDownloadOfItsIssueHasEnded() throws Exception {
        AppDriver.useWifi(true);
        main = AppDriver.launch();
        MyLibraryCatalog library = DraviNoApp.getExistingInstance().getMyLibraryCatalog();
        app.download.Issue issue = new app.download.Issue();
        issue.issueId = "tise2026121200000000001001";
        library.getItemsCopy();
        library.addItem(issue, true);
        app.core.OrderHelper.IssueState params = new app.core.OrderHelper.IssueState();
        params.issueName = "tise";
        params.issueDate = new com.evsanor.dravino.android.core.catalog.IssueDateInfo(issue.getIssueDate());
        List<Boolean> ended = new java.util.ArrayList<>();
        openbook.OrderController order = DraviNoApp.getExistingInstance().createOrderController((app.article3.BaseActivity) main.get());

        issue.flags.set(issue.flagMask | 1);
        order.checkOrder(order.activity, ended::add, true, true, params);
        assertEquals("downloaded before the order: ended at once", List.of(true), ended);

        ended.clear();
        issue.flags.set(issue.flagMask | 2);
        order.checkOrder(order.activity, ended::add, true, true, params);
        app.cache.EventBus.INSTANCE.accept(new events.DownloadEvent(issue));
        assertTrue(AppDriver.idleUntil(() -> Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle()));
        assertEquals("all parts in, the download not ended: still waiting", List.of(), ended);
        issue.flags.set(issue.flagMask | 1);
        app.cache.EventBus.INSTANCE.accept(new events.DownloadEvent(issue));
        assertTrue(AppDriver.idleUntil(() -> !ended.isEmpty()));
        assertEquals(List.of(true), ended);
        library.removeItem(issue, true);
    }

    /** The next activity Main starts is the reader, on the granted issue. */
    private Intent assertReaderOpensTheIssue() throws Exception {
        return assertReaderOpens("tise2026121200000000001001");
    }

    /** The next activity Main starts is the reader, on the issue {@code issueId}. */
    private Intent assertReaderOpens(String issueId) throws Exception {
        Intent[] reader = new Intent[1];
        boolean started = AppDriver.idleUntil(() -> (reader[0] = Shadows.shadowOf(main.get()).getNextStartedActivity()) != null);
        app.download.Issue issue = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findIssue(issueId);
        assertTrue("flags 0x" + (issue == null ? "-" : Integer.toHexString(issue.flags.get())) + " on " + AppDriver.texts(), started);
        assertEquals(NewspaperView.class.getName(), reader[0].getComponent().getClassName());
        assertEquals(issueId, reader[0].getStringExtra("issue_id"));
        return reader[0];
    }

    /**
     * The download ends in the test: one left running fails when the stand-in stops and reports through the next test's
     * app, building its router before that test sets its switches.
     */
    private static void endDownloads() throws Exception {
        app.download3.DownloadManager downloads = DraviNoApp.getExistingInstance().getDownloadManager();
        downloads.getIssues().forEach(issue -> downloads.stopTask(issue.getCreatedTime()));
        assertTrue(AppDriver.idleUntil(() -> downloads.enqueue.executor.getActiveCount() == 0 && downloads.enqueue.executor.getQueue().isEmpty()));
    }

    /**
     * J1, J3: with the issue bought in the store and granted by the service (the test's own calls), choosing it
     * completes the purchase: the store's purchase is verified by ordering the issue, which the service delivers to
     * the library, and is consumed at the store; the payment screen closes and, as this build's app mode sets it (no
     * confirmation), the verified issue opens in the reader once downloaded.
     */
    @Test
    public void aPurchaseTheStoreGrantsIsVerifiedDeliveredConsumedAndOpened() throws Exception {
        purchaseTheStoreGrants(true);
    }

    /**
     * J1 on mobile data under "Wi-Fi only": the verified order asks before the issue's download. Cancel ends the order
     * as bought, its issue held in the library for Wi-Fi: the purchase is consumed at the store and the offers close,
     * with no progress dialog, no second question and no reader; the same offer then buys another issue of the title,
     * and Proceed downloads it and opens it in the reader.
     */
    @Test
    public void onMobileDataAPurchaseTheStoreGrantsIsDeliveredOnceTheReaderProceeds() throws Exception {
        purchaseTheStoreGrants(false);
    }

    private void purchaseTheStoreGrants(boolean wifi) throws Exception {
        openTheTwelfth(wifi);
        PlayStoreBilling store = TestDraviNoApp.playStore();
        MyLibraryCatalog library = DraviNoApp.getExistingInstance().getMyLibraryCatalog();
        String date = "20261212";
        if (!wifi) {
            buyTheIssueTheStoreGrants(store, date);
            AppDriver.tap("Cancel");
            Date declined = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date);
            assertTrue(AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", declined) != null));
            assertTrue("consumed", AppDriver.idleUntil(() -> store.zzi(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty()));
            // The sheet closes on its Finish, posted after any opening of the issue: by then no question has come again.
            assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> !AppDriver.texts().contains("Choose an offer")));
            assertFalse(AppDriver.texts().toString(), AppDriver.texts().contains("Processing…") || AppDriver.texts().contains("Proceed"));
            assertEquals(null, Shadows.shadowOf(main.get()).getNextStartedActivity());
            // Held in the library until Wi-Fi comes (or Open issue and Proceed).
            assertTrue(AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", declined).isInProgress()));
            assertFalse(library.findByPrefixAndDate("tise", declined).hasDownloadFlag());
            AppDriver.openLink(main, "laregione://laregione.ch/order?cid=tise&date=20261211");
            AppDriver.tap("Open issue");
            date = "20261211";
        }
        buyTheIssueTheStoreGrants(store, date);
        if (!wifi) {
            AppDriver.tap("Proceed");
        }
        Date day = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date);
        String issueId = "tise" + date + "00000000001001";
        assertTrue(AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", day) != null));
        // The verified order waits for the issue's download, which the reader opens on.
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET issues/" + issueId + "/activation")));
        assertTrue(AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", day).hasDownloadFlag()));
        assertTrue(AppDriver.idleUntil(() -> store.zzi(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty()));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> !AppDriver.texts().contains("Choose an offer")));
        assertReaderOpens(issueId);
        endDownloads();
    }

    /** Ticino Sera's issue of {@code date} (yyyyMMdd) bought in the store and granted by the service (the test's own calls), chosen on the offers. */
    private void buyTheIssueTheStoreGrants(PlayStoreBilling store, String date) throws Exception {
        store.grant(RuntimeEnvironment.getApplication().getPackageName(), "tise.issue");
        stub.grantPurchase("anna@example.org", "tise", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
        AppDriver.tap("CHF3.50");
    }

    /**
     * J4, J1: the bundle bought in the store and granted by the service (the test's own calls) is verified by ordering
     * the issue, which comes with the bundle's licence end, and acknowledged at the store; the issue opens in the reader
     * as a single issue does; once that licence end has passed, it no longer opens.
     */
    @Test
    public void aBundleTheStoreGrantsOpensTheIssueUntilItsLicenceEnds() throws Exception {
        openTheTwelfthOnWifi();
        AppDriver.viewWithText("CHF19.90 every 1 months");
        PlayStoreBilling store = TestDraviNoApp.playStore();
        store.grant(RuntimeEnvironment.getApplication().getPackageName(), "ticino-lakes.month");
        stub.grantSubscription("anna@example.org", "501", System.currentTimeMillis() + 30 * 86400000L);
        AppDriver.tap("CHF19.90 every 1 months");
        Date day = new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20261212");
        MyLibraryCatalog library = DraviNoApp.getExistingInstance().getMyLibraryCatalog();
        assertTrue(AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", day) != null));
        assertTrue(library.findByPrefixAndDate("tise", day).expirationDate != null);
        assertTrue(AppDriver.idleUntil(() -> store.zzi(3, "", "subs", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0).contains("\"acknowledged\":true")));
        assertReaderOpensTheIssue();
        endDownloads();

        // The licence ends while the app runs: a tap on the issue in My Library asks the service to renew it, which
        // refuses, and the reader does not open.
        AppDriver.tap("My Library");
        library.findByPrefixAndDate("tise", day).expirationDate = new Date(System.currentTimeMillis() - 86400000L);
        // The issue in My Library, not Ticino Sera's card with its latest issue's date on Home beneath it.
        AppDriver.tap(AppDriver.viewWithText(AppDriver.await((FragmentActivity) main.get(), app.layout3.MyLibraryFragment.class).requireView(), "12.12.2026"));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Licence renewal refused")));
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("renew-download-license")));
        assertEquals(null, Shadows.shadowOf(main.get()).getNextStartedActivity());
        AppDriver.tap("OK");
    }

    /**
     * J7: restoring the store purchases of another title (Ticino Sera's issue and month, while the screen sells Lago
     * Magazine's) hands each to the service to process for the product bought; the service grants the issue only (the
     * test's own call): the issue comes into the reader's library and is consumed at the store, the month's refusal
     * does not hide it, the issue on the screen is not ordered with them, and no progress dialog is left.
     */
    @Test
    public void restoringPurchasesOfAnotherTitleHasTheServiceProcessEachProductBought() throws Exception {
        startSignedIn("anna@example.org", "lettura-anna");
        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=lama&date=20261201");
        AppDriver.tap("Open issue");
        PlayStoreBilling store = TestDraviNoApp.playStore();
        store.grant(RuntimeEnvironment.getApplication().getPackageName(), "tise.issue");
        store.grant(RuntimeEnvironment.getApplication().getPackageName(), "tise.month");
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        View offer = AppDriver.viewWithText("Ticino and lakes, monthly");
        ViewParent list = offer.getParent();
        while (!(list instanceof RecyclerView)) {
            list = list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        int from = stub.requests().size();
        AppDriver.tap("Restore purchases");
        assertTrue(AppDriver.idleUntil(() -> java.util.Collections.frequency(stub.requests().subList(from, stub.requests().size()), "process-inapp-purchases") == 2));
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts().contains("Restore purchases")));
        Date day = new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20261212");
        MyLibraryCatalog library = DraviNoApp.getExistingInstance().getMyLibraryCatalog();
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> library.findByPrefixAndDate("tise", day) != null));
        assertTrue(AppDriver.idleUntil(() -> store.zzi(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty()));
        List<String> restored = AppDriver.requestsSince(stub, from, "process-inapp-purchases");
        assertFalse(restored.toString(), restored.contains("get-issues"));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> !AppDriver.texts().contains("Processing…")));
        assertFalse("Your purchases could not be restored.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J7: a store purchase the service doesn't grant is refused: the reader is told, and nothing is delivered. */
    @Test
    public void restoringAPurchaseTheServiceRefusesSaysItCouldNotBeRestored() throws Exception {
        startSignedIn("anna@example.org", "lettura-anna");
        AppDriver.openLink(main, "laregione://laregione.ch/order?cid=tise&date=20261211");
        AppDriver.tap("Open issue");
        TestDraviNoApp.playStore().grant(RuntimeEnvironment.getApplication().getPackageName(), "lama.issue");
        ViewParent list = AppDriver.viewWithText("CHF3.50").getParent();
        while (!(list instanceof RecyclerView)) {
            list = list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        AppDriver.tap("Restore purchases");
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Your purchases could not be restored.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.texts().toString(), AppDriver.texts().contains("Processing…"));
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("process-inapp-purchases")));
        assertEquals(null, DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate("lama", new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20261201")));
    }

    /** J6: a reader whose trial ended three days ago is told at start that it has ended. */
    @Test
    public void aReaderWhoseTrialHasEndedIsToldSoAtStart() throws Exception {
        stub.grantTrial("anna@example.org", "501", -3);
        startSignedIn("anna@example.org", "lettura-anna");
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Your free trial has ended")));
        assertTrue(AppDriver.texts().contains("Subscribe to go on reading every issue."));
    }

    /**
     * J6: a reader whose trial ended three days ago and who signs in through More › Sign in while Main runs is told
     * then that it has ended, without a restart.
     */
    @Test
    public void aReaderWhoseTrialHasEndedIsToldSoAfterSigningInThroughTheForm() throws Exception {
        stub.grantTrial("anna@example.org", "501", -3);
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) (main = AppDriver.launch()).get();
        for (String prompt : new String[] {"Yes", "Cancel"}) {
            if (AppDriver.viewWithText(prompt) != null) {
                AppDriver.tap(prompt);
            }
        }
        AppDriver.tap("More");
        AppDriver.tap("Sign in");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.find(activity, authorization.AuthorizationFragment.class) != null));
        authorization.AuthorizationFragment form = AppDriver.find(activity, authorization.AuthorizationFragment.class);
        form.authorizationForm.userNameEdit.setText("anna@example.org");
        form.authorizationForm.passwordEdit.setText("lettura-anna");
        AppDriver.tap(form.authorizationForm.authorizeButton);
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Your free trial has ended")));
    }

    /**
     * J6: a reader whose trial has days left is told at start how many (the service's 5-day trial ends at the start
     * of the fifth day: four whole days remain).
     */
    @Test
    public void aReaderOnATrialIsToldAtStartHowManyDaysRemain() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        try {
            stub.grantTrial("anna@example.org", "501", 5);
            startSignedIn("anna@example.org", "lettura-anna");
            assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Complimentary access: 4 days left")));
            assertTrue(AppDriver.texts().contains("You can read every issue free of charge for 4 more days."));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** J5: with the web-shop switch set (as the app's config sets it), paying for an issue opens the shop page of the issue. */
    @Test
    public void withTheWebShopPayingOpensTheShopPageOfTheIssue() throws Exception {
        AppConfig config = DraviNoApp.getExistingInstance().getAppConfiguration();
        config.kym.enabled = true;
        try {
            startSignedIn("anna@example.org", "lettura-anna");
            AppDriver.openLink(main, "laregione://laregione.ch/order?cid=tise&date=20261212");
            AppDriver.tap("Open issue");
            KymWebViewerFragment[] page = new KymWebViewerFragment[1];
            assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> (page[0] = AppDriver.find((FragmentActivity) main.get(), KymWebViewerFragment.class)) != null));
            String url = page[0].requireArguments().getString("WEB_URL");
            // The publisher segment of a title without a parent is the title's own cid.
            assertTrue(url, url.startsWith("https://www.newsstand.example/appInterface/appPurchase/tise/tise/20261212/"));
        } finally {
            config.kym.enabled = false;
        }
    }

    /**
     * J6: the trial link offers the trial as the service's eligibility answer allows it (the service's 14-day trial
     * of its plan, for a reader who never had one); Start trial asks the store for it, which answers unpaid.
     */
    @Test
    public void theTrialLinkOffersTheTrialTheServiceAllowsAndStartAsksTheStore() throws Exception {
        startSignedIn("anna@example.org", "lettura-anna");
        AppDriver.openLink(main, "laregione://laregione.ch/premiumtrial-try");
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Start your free trial")));
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().stream().anyMatch(
                t -> t.startsWith("Your free trial of 14 days starts now.") && t.endsWith("the subscription costs 19.90.")));
        AppDriver.tap("Start trial");
        assertTrue("the store answers unpaid; no trial is granted", AppDriver.idleUntil(() -> storeAnsweredUnpaid()));
    }

    /** J6: a reader the service finds not eligible is told so, and no trial is offered. */
    @Test
    public void theTrialLinkTellsAReaderNotEligibleSo() throws Exception {
        startSignedIn("bruno@example.org", "lettura-bruno");
        AppDriver.openLink(main, "laregione://laregione.ch/premiumtrial-try");
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Trial not available")));
        assertFalse(AppDriver.texts().contains("Start trial"));
    }

    /**
     * J8: the campaign link shows its campaign, and Open claims the gift at the service; on mobile data under "Wi-Fi
     * only" the gifted issue's download is asked for, and Proceed downloads it and opens it in the reader.
     */
    @Test
    public void theCampaignLinkShowsTheCampaignAndOpenClaimsTheGift() throws Exception {
        linkShowsTheCampaignAndOpenClaimsTheGift("campaign?id=77");
        AppDriver.tap("Proceed");
        assertReaderOpens("tise2026121100000000001001");
        endDownloads();
    }

    /**
     * J8: the gift link shows its campaign (the page reads the link's campaign id), and Open claims the gift at the
     * service; Cancel on the question of the download on mobile data leaves no progress dialog and opens nothing.
     */
    @Test
    public void theGiftLinkShowsTheCampaignAndOpenClaimsTheGift() throws Exception {
        linkShowsTheCampaignAndOpenClaimsTheGift("issue_gift?cid=tise&campaignId=77");
        AppDriver.tap("Cancel");
        assertFalse(AppDriver.texts().toString(), AppDriver.texts().contains("Processing…"));
        assertEquals(null, Shadows.shadowOf(main.get()).getNextStartedActivity());
    }

    /**
     * J8: Open on a campaign whose issues were all claimed (by others) after it showed tells the reader the service's
     * refusal.
     */
    @Test
    public void openOnAClaimedOutCampaignTellsTheReader() throws Exception {
        startSignedIn("bruno@example.org", "lettura-bruno");
        AppDriver.openLink(main, "laregione://laregione.ch/campaign?id=77");
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.viewWithText("Open") != null));
        View open = AppDriver.viewWithText("Open");
        assertTrue("Open is offered while issues remain", open.isEnabled());
        synchronized (stub.state()) {
            stub.state().campaignClaims.put("77", new java.util.LinkedHashSet<>(List.of("carla", "dario", "elena")));
        }
        AppDriver.tap(open);
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("POST rest/gifts/campaigns/77/allocategift/")));
        assertTrue(AppDriver.idleUntil(() -> "Cannot connect to the server. Check your internet connection.".equals(ShadowToast.getTextOfLatestToast())));
    }

    private void linkShowsTheCampaignAndOpenClaimsTheGift(String path) throws Exception {
        startSignedIn("bruno@example.org", "lettura-bruno");
        AppDriver.openLink(main, "laregione://laregione.ch/" + path);
        AppDriver.tap("Open");
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Anna gives away this issue of Ticino Sera."));
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("POST rest/gifts/campaigns/77/allocategift/")));
    }
}
