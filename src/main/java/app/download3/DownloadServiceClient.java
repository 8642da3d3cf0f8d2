/*
 * Sends start and cancel commands for an issue to DownloadService over a Messenger, binding to the
 * service on first use. DownloadServiceConnection stores the service's Messenger in
 * serviceMessenger on connect and clears it on disconnect. Until the Messenger is set, start
 * retries itself every second, while cancel drops the command. Replies arrive on replyMessenger,
 * whose handler runs on the main looper and posts CacheEntryRemover tasks for issues shown in the
 * listener's item cache.
 */
package app.download3;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.analytics2.UiHelper;

import com.evsanor.dravino.android.core.downloading.DownloadService;

import app.download.Issue;
import ui.library.LibraryPresenter;
import openbook.IssueOpener;
import openbook.CacheEntryRemover;
import openbook.LibraryItemWrapper;

import java.util.Timer;
import java.util.TimerTask;

import logging.Logger;

public final class DownloadServiceClient implements DownloadCommands {


    public final Context context;
    public final DownloadServiceConnection connection;

    /**
     * Set from bindService's result, so start binds at most once while a binding holds. Volatile
     * because start also runs on Timer threads.
     */
    public volatile boolean bound;
    public DownloadListener listener;
    /**
     * Null until DownloadServiceConnection.onServiceConnected sets it, and null again after
     * onServiceDisconnected.
     */
    public Messenger serviceMessenger;

    /**
     * Given the main looper explicitly, so the constructing thread needs no looper, and replies
     * are handled on the main thread.
     */
    public final Messenger replyMessenger = new Messenger( new ReplyHandler(Looper.getMainLooper()) );

    public DownloadServiceClient(Context context) {

        this.connection = new DownloadServiceConnection(this);
        this.context = context;
    }

    @Override
    public final void start(long issueId) {

        // Read once into a local, so a disconnect between the null check and send cannot clear it
        // mid-use.
        final Messenger messenger = serviceMessenger;
        if (messenger == null) {

            // If bindService returns false, bound stays false and the next retry tries to bind
            // again.
            if (!bound) {
                bound = context.bindService(new Intent(context, DownloadService.class),
                            connection,
                            Context.BIND_AUTO_CREATE);
            }
            // Retry once the service is connected
            final Timer t = new Timer();
            // Each pass without a messenger schedules a new Timer that fires once after 1000 ms,
            // cancels its own thread and calls start again. The command therefore repeats every
            // second until the service connects.
            t.schedule(new TimerTask() {
                @Override
                public final void run() {
                    t.cancel();
                    DownloadServiceClient.this.start(issueId);
                }
            }, 1000);

        } else {
            /** Messages from this client */
            int DOWNLOAD_START = 3;
            try {
                // The long issueId travels as arg1, an int, so only its low 32 bits reach the
                // service; arg2 is 0.
                messenger.send(Message.obtain(null,
                        DOWNLOAD_START, (int) issueId, 0));
            }
            catch (RemoteException e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    public final void cancel(long issueId) {
        final Messenger messenger = serviceMessenger;
        // Unlike start, cancel neither binds nor retries, so before the service connects the
        // command is dropped.
        if (messenger == null) {
            return;
        }
        /** Messages from this client */
        int DOWNLOAD_CANCEL = 4;
        try {
            messenger.send(Message.obtain(null,
                    DOWNLOAD_CANCEL, (int)issueId, 0));
        }
        catch (RemoteException e) {
            Logger.logException(e);
        }
    }

    public interface DownloadListener {

    }

    public final class ReplyHandler extends Handler {

        public ReplyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            int MSG_ITEM_STATUS = 5;
            if (msg.what == MSG_ITEM_STATUS) {
                // Read once; with no listener the status reply is dropped.
                final DownloadListener currentListener = listener;
                if (currentListener != null) {
                    long issueId = msg.arg1;
                    // The listener must be an IssueOpener.ItemCache; any other implementation
                    // makes this cast throw ClassCastException.
                    IssueOpener.ItemCache cache = (IssueOpener.ItemCache) currentListener;
                    // Post an update for every cached item showing this issue
                    for (int i = 0; i < cache.entries.size(); i++) {
                        // Skips entries whose presenter has been collected or whose group item or
                        // issue is null.
                        IssueOpener.ItemCache.WeakEntry entry = cache.entries.valueAt(i);
                        LibraryPresenter presenter = entry.self.get();
                        LibraryItemWrapper groupItem;
                        if (presenter != null) {
                            groupItem = presenter.getMyLibraryGroupItem();
                        } else {
                            groupItem = null;
                        }
                        if (groupItem != null) {
                            Issue item = groupItem.issue;
                            // issueId came from the int arg1 and is widened to long for this
                            // comparison.
                            if (item != null && item.issueKey == issueId) {
                                UiHelper.ensureMainHandler();
                                UiHelper.mainHandler.post(new CacheEntryRemover(entry, issueId));
                            }
                        }
                    }
                }
            }
            else {
                // Other message codes go to Handler's default handleMessage, which does nothing.
                super.handleMessage(msg);
            }
        }
    }
}
