package openbook;

import android.app.Activity;
import android.content.Intent;

import app.DraviNoApp;
import app.article3.BaseActivity;
import app.bitmap.TaskDispatcher;
import app.cache.EventBus;
import app.core.AccessPermissions;
import app.core.NetworkUtils;
import app.download.Issue;
import app.download2.MyLibraryDocumentItem;
import app.library.db.MyLibraryItemDbAdapter;
import com.applovin.impl.p8_2;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem;
import events.DownloadEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;

/**
 * This class opens the publication for the given date and accepts the callback method
 */
public final class NewspaperOpener {

    /**
     * Shared by all callers; clearSubscriptions disposes every load started through loadAndOpen.
     */
    public final static s00.a_2 subscriptions = new s00.a_2();

    public static void clearSubscriptions() {
        subscriptions.d();
    }

    /**
     * Returns the library item of the document, creating and adding it when it is missing,
     * deleted or expired.
     */
    public static Issue getOrCreateDocument(FeaturedItem.Document document) {
        // Documents are stored under the key "doc_id_" followed by the document id.
        Issue downloadItem = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findIssue("doc_id_" + document.getId());

        // Deleted or expired entries are replaced by a new database row instead of reused.
        if (downloadItem == null || downloadItem.isDeleted || downloadItem.isLicenceOver()) {
            downloadItem = new MyLibraryDocumentItem(document);
            downloadItem.catalogItem = Publication.PublicationType.Document;
            // The key from the database insert is needed before the item is added to the catalog.
            downloadItem.issueKey = MyLibraryItemDbAdapter.insertItem(downloadItem);

            DraviNoApp.getExistingInstance().getMyLibraryCatalog().addItem(downloadItem, false);
        }
        return downloadItem;
    }

    /**
     * This method for opening newspaper publication
     *
     * @param activity       calling publicationActivity
     * @param newspaperInfo  with publication id and issue date
     * @param loadAndOpen    if true - open issue in case it is in the library
     */
    public static void openNewspaper(BaseActivity activity, NewspaperInfo newspaperInfo,
                                     boolean refresh, boolean loadAndOpen) {
        Issue issue = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate(newspaperInfo.title, newspaperInfo.date);

        // An issue missing from the library is ordered first; refresh and loadAndOpen are swapped
        // into skipDownload and refresh here.
        if (issue == null) {
            OrderController.OpenOptions options = new OrderController.OpenOptions(newspaperInfo);
            options.refresh = loadAndOpen;
            options.skipDownload = refresh;

            loadAndOpen(activity, options, null);
        } else {
            if (loadAndOpen) {
                openByDate(activity, newspaperInfo.title, newspaperInfo.date);
            }
        }
    }

    /**
     * This method for opening document publication
     *
     * @param activity calling publicationActivity
     * @param document {@link FeaturedItem.Document}
     */
    public static void openDocument(BaseActivity activity, FeaturedItem.Document document) {
        Issue downloadItem = getOrCreateDocument(document);
        downloadItem.isNew = false;
        Intent intent = DraviNoApp.getExistingInstance().getRouter().createIssueIntent(downloadItem);
        activity.startActivity(intent);
    }

    /**
     * Opens the issue when it is downloaded, read online or cannot be downloaded now;
     * otherwise lets the activity download it first.
     */
    public static void openOrDownload(BaseActivity activity,
                                      NewspaperInfo info,
                                      Issue issue,
                                      p8_2 onOpened) {
        // Downloads run only with a live, connected activity and an issue that must be downloaded;
        // all other cases try to open as is.
        // Downloaded is its downloaded flag: isDownloaded() reads the right-to-left flag.
        if (issue.hasDownloadFlag() || activity == null || activity.isFinishing() || !NetworkUtils.isConnected() || issue.readOnline) {
            openIfDownloaded(activity, info, onOpened);
        } else {
            // Once allowed (on mobile data the reader is asked first), the issue's download starts, as after a tap in the
            // library, and the issue opens once downloaded; one downloaded meanwhile opens at once.
            activity.runAfterWifiCheck(() -> openOnceDownloaded(activity, info, issue, onOpened), issue);
        }
    }

    /**
     * Runs TaskDispatcher kind 3 (openIfDownloaded) once the issue's download has ended, as the order's wait
     * (RetryHandler 18) matches it; the wait is dropped with the loads of clearSubscriptions. The issue's state is read
     * once subscribed (as OrderController.checkOrder does), so that a download ending meanwhile still opens it.
     */
    private static void openOnceDownloaded(BaseActivity activity, NewspaperInfo info, Issue issue, p8_2 onOpened) {
        Runnable open = new TaskDispatcher(activity, info, onOpened, 3);
        Disposable wait = EventBus.relay.ofType(DownloadEvent.class)
                .filter(event -> event.page == issue && issue.hasDownloadFlag() && issue.isAvailable())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (!activity.isFinishing()) {
                        open.run();
                    }
                });
        if (issue.hasDownloadFlag() && issue.isAvailable()) {
            // On the main thread: an event already matched is not delivered once disposed, so the issue opens once.
            wait.dispose();
            open.run();
            return;
        }
        subscriptions.c(wait);
        issue.startAsync(true);
    }

    /**
     * A convenient way to open the issue if it exists.
     */
    public static void openIfDownloaded(Activity activity,
                                        NewspaperInfo newspaperInfo,
                                        Runnable onOpened) {
        if (newspaperInfo == null) {
            return;
        }
        Issue issue = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate(newspaperInfo.title, newspaperInfo.date);

        // An issue that is still downloading while online is not opened, and no callback runs.
        if (issue != null && issue.isAvailable()) {
            if (issue.hasDownloadFlag() || !NetworkUtils.isConnected() || issue.readOnline) {
                AccessPermissions.checkAccess(activity, null, issue,
                        new OpenIssueAction(issue, newspaperInfo, activity, onOpened));
            }
        }
    }

    /**
     * This method opens the publication from the library by date
     *
     * @param activity  publicationActivity
     * @param publicationId publication id
     * @param date      of the issue
     */
    public static void openByDate(BaseActivity activity, String publicationId, Date date) {
        Issue issue = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate(publicationId, date);

        // Deleted or expired issues are silently ignored.
        if (issue == null || issue.isDeleted || issue.isLicenceOver()) {
            return;
        }
        NewspaperInfo info = new NewspaperInfo();
        info.title = publicationId;
        info.date = date;

        openOrDownload(activity, info, issue, null);
    }

    public static void loadAndOpen(BaseActivity activity,
                                   OrderController.OpenOptions options,
                                   p8_2 onDone) {
        final NewspaperInfo info = options.info;
        final Issue item = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate(info.title, info.date);

        // A live library issue is opened without a new order, and only when openWhenReady is set.
        if (item != null && !item.isDeleted && !item.isLicenceOver()) {
            if (options.openWhenReady) {
                t80.a_2.a_3 logger = t80.a_2.a;
                logger.n("OpenNewspaperHelper");
                logger.a("Options: %s", options.toString());
                openOrDownload(activity, info, item, onDone);
            }
        } else {
            // Otherwise the publication is loaded on the main thread and an order is placed;
            // errors go to the shared default handler.
            q00.r_2 request = DraviNoApp.getExistingInstance().getNewspaperDao().observePublication(info.title)
                    .i(r00.a_2.a());
            OrderCompletionConsumer consumer = new OrderCompletionConsumer(info, activity, options, onDone);
            w00.a_2.m_2 onError = w00.a_2.e;
            y00.g_2 observer = new y00.g_2<>(consumer, onError);
            request.c(observer);
            // Tracked so clearSubscriptions can drop the result if the opener is closed first.
            subscriptions.c(observer);
        }
    }
}
