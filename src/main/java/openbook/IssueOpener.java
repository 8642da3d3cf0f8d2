/*
 * Opens library issues and keeps library presenters up to date while their issues download. The
 * constructor binds a DownloadServiceClient to the download service, makes the ItemCache its
 * listener, and subscribes to the library's reload and change events; close() undoes all three.
 * Presenters are remembered weakly in the cache by rememberItem or observe, and refresh() walks
 * that cache, refreshing live presenters and pruning collected ones. openIssue either sends the
 * issue down NewspaperOpener's order-and-open path or resumes or starts the download of an issue
 * already in the library.
 */
package openbook;

import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.applovin.impl.p8_2;
import com.evsanor.dravino.android.core.RouterFragment;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.core.downloading.DownloadService;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.DraviNoApp;
import app.article3.BaseActivity;
import app.cache.EventBus;
import app.download.Issue;
import app.download.MyLibraryCatalog;
import app.download3.DownloadServiceClient;
import app.navigation.Router;
import errors.LoggingErrorHandler;
import app.bridge.ChannelDispatcher;
import app.bridge.ViewEventHandler;
import app.catalog.CatalogResponseParser;
import ui.library.LibraryPresenter;

/**
 * Class for handling opening of newspapers. Keeps a connection to the {@link DownloadService}
 * and weak references to the presenters of issues that are not downloaded yet.
 * <p>
 * Use openIssue to perform opening of the newspaper.
 */
public class IssueOpener implements IssueRefresher {

    public final BaseActivity activity;
    /**
     * Set to null by close(); after that this opener no longer touches the service.
     */
    public DownloadServiceClient downloadService;
    /**
     * Kept so close() can cancel it; both library event subscriptions hand this opener to their
     * handlers.
     */
    public final io.reactivex.internal.subscribers.LambdaSubscriber updateSubscription;
    public final io.reactivex.internal.subscribers.LambdaSubscriber dataSubscription;

    // weak references to the presenters, keyed by their hash code
    public final IssueOpener.ItemCache cache;

    public IssueOpener(BaseActivity ownerActivity) {
        activity = ownerActivity;
        new LinkedHashMap<>(0, 0.75F, true);
        downloadService = new DownloadServiceClient(activity);
        cache = new ItemCache();
        // close() clears this link before dropping the client, so the cache gets no calls after
        // closing.
        downloadService.listener = cache;
        // Binds only when not bound already, and stores bindService's result, so a refused bind
        // leaves the flag false and close() will not try to unbind.
        if (!downloadService.bound) {
            downloadService.bound = downloadService.context.bindService(
                    new Intent(downloadService.context, DownloadService.class), downloadService.connection, 1);
        }

        EventBus.Bus bus = EventBus.INSTANCE;
        updateSubscription =
                (io.reactivex.internal.subscribers.LambdaSubscriber) bus.observe(MyLibraryCatalog.ReloadEvent.class)
                        .g(r00.a_2.a())
                        .i(new ChannelDispatcher(this, 17), new LoggingErrorHandler(14));
        dataSubscription =
                (io.reactivex.internal.subscribers.LambdaSubscriber) bus.observe(MyLibraryCatalog.ChangeEvent.class)
                        .g(r00.a_2.a())
                        .i(new ViewEventHandler(this, 18), new CatalogResponseParser(10));
    }

    /**
     * Remembers a weak reference of the presenter when its issue is neither downloaded nor downloading.
     */
    public final void rememberItem(LibraryItemWrapper item, LibraryPresenter view) {
        Issue issue;
        // Only issues that are neither downloaded nor downloading get an entry; a null item or
        // issue adds nothing. Keys are hash codes, so remembering the same presenter again
        // replaces its entry instead of adding a second one.
        if (item != null && (issue = item.issue) != null && !issue.isDownloaded() && !issue.isInProgress()) {
            cache.entries.put(view.hashCode(), cache.new WeakEntry(view));
        }
    }

    /**
     * Remembers a weak reference of the presenter whatever its issue's state: a reader follows the download of the
     * issue it shows, also one its own request has just started.
     */
    public final void observe(LibraryItemWrapper item, LibraryPresenter view) {
        // Unlike rememberItem, the item and its issue state are not checked, so the presenter is
        // tracked even while its issue downloads.
        cache.entries.put(view.hashCode(), cache.new WeakEntry(view));
    }

    public void release() {}

    /**
     * Refreshes every remembered presenter that is still alive; entries of collected presenters
     * are dropped.
     */
    @Override
    public void refresh() {
        // Walks from the end because removeAt shifts later entries down, and a forward loop would
        // skip the entry after each removal. Example: with entries [A, dead, C], i=2 refreshes C,
        // i=1 removes the dead entry, and i=0 refreshes A.
        for (int i = cache.entries.size() - 1; i >= 0; i--) {
            LibraryPresenter presenter = cache.entries.valueAt(i).self.get();
            if (presenter == null) {
                cache.entries.removeAt(i);
            } else {
                presenter.refresh();
            }
        }
    }

    /**
     * Open issue publication with publicationId from service with date.
     */
    public final void openIssue(Publication item, Date date, Service service,
                                int mode, boolean download, boolean error, boolean readActive) {
        Issue issue;
        final Date issueDate = date;
        final Service issueService = service;

        // Without a date there is no library lookup, and the branch below then returns without
        // opening anything.
        if (issueDate == null) {
            issue = null;
        } else {
            issue = DraviNoApp.getExistingInstance().getMyLibraryCatalog().findByPrefixAndDate(item.cid, issueDate);
        }

        // The order path runs unless mode is 2 with a live, licensed, not yet downloaded issue
        // that has a nonzero key; only that case drives the download directly. Example: mode 0
        // with a downloaded issue orders, and so does mode 2 with that same issue, because it is
        // downloaded.
        if (mode != 2
                || issue == null || issue.issueKey == 0
                || issue.isDeleted || issue.isLicenceOver()
                || issue.isDownloaded()) {

            if (issueDate == null) {
                return;
            }

            NewspaperInfo newspaperInfo = new NewspaperInfo();
            newspaperInfo.title = item.cid;
            newspaperInfo.date = issueDate;
            // The region is the service name, or null when no service was given.
            newspaperInfo.region = issueService != null ? issueService.getName() : null;
            newspaperInfo.type = Publication.parseSchedule(item.schedule);

            OrderController.OpenOptions options = new OrderController.OpenOptions(newspaperInfo);
            // Example: mode 0 with download true sets openWhenReady, refresh and hasAccess; mode 2
            // with download true sets only openWhenReady, since refresh also needs mode other than
            // 2.
            options.openWhenReady = download;
            options.refresh = (download && mode != 2);
            options.hasAccess = (mode == 0);
            options.skipDownload = error;

            // loadAndOpen opens an issue already usable in the library; otherwise it looks up the
            // publication and submits an order for it.
            NewspaperOpener.loadAndOpen(activity, options, null);

        } else if (!readActive) {
            // A paused download is resumed; otherwise the activity runs its wifi check before
            // running the task built from the issue.
            if (issue.isPaused()) {
                issue.setPaused(false);
            } else {
                activity.runAfterWifiCheck(new p8_2(issue, 8), issue);
            }
        }
    }

    /**
     * Releases the subscriptions and the connection to the download service.
     */
    public void close() {
        // The subscriptions are static and shared by all callers, so this also drops pending loads
        // started outside this opener.
        NewspaperOpener.clearSubscriptions();
        if (dataSubscription != null) {
            io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(dataSubscription);
        }
        if (updateSubscription != null) {
            io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(updateSubscription);
        }
        if (downloadService != null) {
            downloadService.listener = null;
            if (downloadService.bound) {
                // The message goes out before unbinding, and a RemoteException is caught so the
                // unbind below still runs.
                if (downloadService.serviceMessenger != null) {
                    try {
                        Message message = Message.obtain(null, 2);
                        message.replyTo = downloadService.replyMessenger;
                        downloadService.serviceMessenger.send(message);
                    } catch (RemoteException e) {
                        t80.a_2.a(e);
                    }
                }
                // Unbind errors are caught so bound is still reset and the client is still
                // dropped.
                try {
                    downloadService.context.unbindService(downloadService.connection);
                } catch (Exception e) {
                    t80.a_2.a(e);
                }
                downloadService.bound = false;
            }
            // A second close() finds the client null and skips this whole block.
            downloadService = null;
        }
    }

    public final void openInReader(String id, String publicationId, Date date, Service service) {
        RouterFragment fragment = Router.RouterResolver.findCurrentRouterFragment(activity);
        Router router = DraviNoApp.getExistingInstance().getRouter();
        // The yyyyMMdd pattern is fixed to Locale.US so the digits do not follow the device
        // locale; date and service must not be null here.
        String strDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        String name = service.getName();
        // The issue bundle carries both ids, the formatted date and the service name, and goes to
        // the router's payment dialog from the current router fragment.
        router.openPaymentDialog(fragment, Router.Companion.createIssueBundle(id, publicationId, strDate, false, name), -1);
    }

    /**
     * Weak references to the LibraryPresenter instances.
     */
    public final class ItemCache implements DownloadServiceClient.DownloadListener {

        /**
         * Entries mapped by the presenter hashCode.
         */
        public final SparseArray<IssueOpener.ItemCache.WeakEntry> entries = new SparseArray<>();

        /**
         * Weak reference object of the LibraryPresenter.
         */
        public final class WeakEntry {

            /**
             * The presenter can be collected while its entry remains, so refresh() and
             * CacheEntryRemover check the result of get() for null.
             */
            public final WeakReference<LibraryPresenter> self;

            public WeakEntry(LibraryPresenter presenter) {
                self = new WeakReference<>(presenter);
            }
        }
    }
}
