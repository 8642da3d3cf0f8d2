/*
 * Runs as an Android bound service that starts and stops the downloads of the user's library.
 * Clients bind and send Messenger messages: codes 1 and 2 add and remove a reply Messenger, 3
 * starts one item's download and 4 stops one item. While created, it listens for library changes
 * and network changes, which re-run startDownloads, and for issue updates, which feed the
 * notifier. startDownloads hands work to a DownloadTask on TaskRunner, and startRequest stops or
 * re-queues items there. onDestroy sends a stop-all request, then drops the subscriptions and the
 * storage listener.
 */
package com.evsanor.dravino.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.DraviNoApp;
import app.cache.EventBus;
import app.core.NetworkUtils;
import app.core.StorageUtils;
import app.core.TaskRunner;
import app.download.Issue;
import app.download.MyLibraryCatalog;
import app.download3.DownloadManager;
import app.download3.DownloadNotifier;
import app.download3.DownloadServiceStarter;
import app.download3.IssueHolder;

import books.MyLibraryBook;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DownloadService extends Service {

    /**
     * Created by the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructed the service.
     */
    public final class IncomingHandler extends Handler {
        @Override
        public final void handleMessage(final Message msg) {
            switch (msg.what) {
                default:
                    super.handleMessage(msg);
                    break;
                case 1:
                    // The clients list is locked on itself for every add and remove.
                    synchronized (clients) {
                        clients.add(msg.replyTo);
                    }
                    break;
                case 2:
                    synchronized (clients) {
                        clients.remove(msg.replyTo);
                    }
                    break;
                case 3:
                    // msg.arg1 is an int that is widened to the request's long id; resume is false
                    // for these single-item starts.
                    TaskRunner.INSTANCE.execute(new DownloadTask(DownloadService.this, new DownloadRequest(msg.arg1, false), false));
                    break;
                case 4:
                    DownloadService.this.startRequest(new DownloadRequest(msg.arg1, false));
                    break;
            }
        }
    }

    /**
     * When allItems is true the id is ignored, and callers in this service pass Integer.MIN_VALUE.
     * Otherwise the id is compared with an issue's created time in startRequest and used as the
     * catalog id in DownloadTask.
     */
    public static final class DownloadRequest {
        public final boolean allItems;
        public final long itemId;

        public DownloadRequest(final long id, final boolean all) {
            this.itemId = id;
            this.allItems = all;
        }
    }

    public static final int defaultId;
    public DownloadManager downloadStore;
    public CompositeDisposable disposables;
    public final ArrayList<Messenger> clients;
    public DownloadServiceStarter networkListener;

    public final DownloadNotifier notifier = new DownloadNotifier();

    public final Messenger messenger;

    static {
        defaultId = 0;
    }

    /**
     * Returns false only when the Wi-Fi-only setting is on and Wi-Fi is not connected. Mobile data
     * with that setting on therefore blocks downloads.
     */
    public static boolean isDownloadAllowed() {
        return !DraviNoApp.getExistingInstance().getUserSettings().isDataAccessWifi() || NetworkUtils.isWifiConnected();
    }

    /**
     * The Messenger is built here so onBind can return its binder.
     */
    public DownloadService() {
        clients = new ArrayList<>();
        messenger = new Messenger(new IncomingHandler());
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public final void onCreate() {
        final Logger.Tree logger = Logger.tree;
        logger.tag("DownloadService");
        logger.debug("onCreate");
        downloadStore = DraviNoApp.getExistingInstance().getDownloadManager();
        disposables = new CompositeDisposable();
        // The empty error handlers keep RxJava from rethrowing stream errors as
        // OnErrorNotImplementedException.
        disposables.add(EventBus.INSTANCE.observe(MyLibraryCatalog.ChangeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(p -> startDownloads(true), t -> {}));
        disposables.add(EventBus.INSTANCE.observe(IssueHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(item -> notifier.onIssueUpdate(item.getItem()), t -> {}));
        disposables.add(NetworkUtils.observeNetwork(isConnected -> startDownloads(isConnected)));
        networkListener = new DownloadServiceStarter(this);
        // Registered here and removed in onDestroy, so the static listener list does not keep a
        // destroyed service.
        StorageUtils.listeners.add(networkListener);
        startDownloads(NetworkUtils.isNetworkAvailable());
    }

    @Override
    public final void onDestroy() {
        startRequest(new DownloadRequest(Integer.MIN_VALUE, true));
        disposables.dispose();
        StorageUtils.listeners.remove(networkListener);
        super.onDestroy();
    }

    /**
     * Returns true for a valid, download-flagged item when downloading cannot go ahead now,
     * because there is no network or Wi-Fi-only blocks it. startRequest re-queues such items
     * instead of stopping them. The service argument is not read.
     */
    public static boolean canDownloadItem(final DownloadService download, final Issue item) {
        return (!NetworkUtils.isNetworkAvailable() || !isDownloadAllowed()) && !item.isInvalid() && item.hasDownloadFlag();
    }

    public final void startDownloads(final boolean networkAvailable) {
        // && binds tighter than ||, so the storage test is "internal-memory setting on" or
        // "external storage both readable and writable". Without network or usable storage,
        // everything is stopped instead.
        if (networkAvailable && (DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().getBoolean("DraviNo.UseInternalMemory", false)
                || StorageUtils.readable && StorageUtils.writable)) {
            final DownloadRequest request = new DownloadRequest(Integer.MIN_VALUE, true);
            TaskRunner.INSTANCE.execute(new DownloadTask(this, request, true));
        }
        else {
            startRequest(new DownloadRequest(Integer.MIN_VALUE, true));
        }
    }

    /**
     * Runs on TaskRunner. An all-items request re-queues hidden items that canDownloadItem
     * selects, skips visible ones, and stops every other item. A single request looks the item up
     * by created time and stops it.
     */
    public final void startRequest(final DownloadRequest request) {
        TaskRunner.INSTANCE.execute(new TaskRunner.ManagedTask() {
            @Override
            public final void run() {
                if (request.allItems) {
                    for (final Object next : DraviNoApp.getExistingInstance().getMyLibraryCatalog().getItemsCopy()) {
                        final Issue item = (Issue) next;
                        if (canDownloadItem(DownloadService.this, item)) {
                            if (!item.isVisible) {
                                item.queueDownload();
                            }
                            continue;
                        }
                        item.attemptToStop();
                    }

                    DownloadService.this.notifier.updateDownloadNotification(DownloadService.this.getBaseContext());
                }
                else {
                    final MyLibraryCatalog catalog = DraviNoApp.getExistingInstance().getMyLibraryCatalog();
                    final ReentrantReadWriteLock lock = MyLibraryCatalog.lock;
                    Issue item = null;
                    // The read lock is held only for the search and is released in finally even if
                    // iteration throws.
                    lock.readLock().lock();
                    try {
                        final Iterator iterator = catalog.getItems().iterator();
                        while (iterator.hasNext()) {
                            final Issue candidate = (Issue) iterator.next();
                            if (candidate.getCreatedTime().longValue() == request.itemId) {
                                item = candidate;
                                break;
                            }
                        }
                    }
                    finally {
                        lock.readLock().unlock();
                    }

                    if (item != null && canDownloadItem(DownloadService.this, item)) {
                        item.attemptToStop();
                    }

                    // Books are stopped in the download manager by cid, and everything else by the
                    // request id. A missing item is not a book, so it takes the stopTask path.
                    if (item instanceof MyLibraryBook) {
                        DownloadService.this.downloadStore.stopBookTask(item.getCid());
                        DownloadService.this.notifier.updateDownloadNotification(DownloadService.this.getBaseContext());
                    }
                    else {
                        DownloadService.this.downloadStore.stopTask(request.itemId);
                        DownloadService.this.notifier.updateDownloadNotification(DownloadService.this.getBaseContext());
                    }
                }
            }
        });
    }
}
