/*
 * Downloads one file from a list of candidate URLs, resuming a partial file with a byte range
 * request and trying each URL up to three times. run() works through the URLs in order and checks
 * the inherited cancelled flag before each URL, before each attempt, after the response code
 * arrives and before each buffer read. Progress and the final result go out through two listener
 * slots held in atomic references, which clearListeners empties. Progress reports also post a
 * DownloadEvent for the owning issue on the event bus. Tasks sort by descending priority and count
 * as equal when they write the same target file.
 */
package app.download3;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;

import app.DraviNoApp;
import app.cache.EventBus;

import ch.laregione.app.R;

import com.applovin.impl.adview.q_2;

import app.core.NetworkUtils;
import app.core.StorageUtils;
import app.core.TaskRunner;

import events.DownloadEvent;

import app.files.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import logging.Logger;

import app.download.Issue;

import app.analytics2.UiHelper;

public final class DownloadTask extends TaskRunner.ManagedTask implements Comparable {
    /**
     * Higher values sort first. Values below 10 also let run stop early on a metered connection
     * while the owning issue is missing or not visible.
     */
    public final int priority;
    /**
     * Tried in list order, and a finished transfer ends the task. The constructor replaces null
     * with an empty list, so run then skips the loop and reports completion from the name check at
     * its end.
     */
    public List<String> urls;
    /**
     * The existing length of this file is the resume offset. equals and hashCode use only this
     * field.
     */
    public final File target;
    /**
     * May be null. run checks it before reading visibility or calling onDownloadError.
     */
    public final Issue owner;
    /**
     * Atomic so another thread can swap or clear the listener while run reads it on the worker
     * thread.
     */
    public final AtomicReference<ProgressListener> progressListener = new AtomicReference<>();
    public final AtomicReference<CompletionListener> completionListener = new AtomicReference<>();
    /**
     * Shared by all tasks. It holds the last toast resource shown, so the same message is not
     * posted twice in a row until a different one has been shown.
     */
    public static volatile int lastMessageId;

    public DownloadTask(int priority, ArrayList<String> urls, File target, Issue owner) {
        this.priority = priority;
        this.urls = urls;
        if (urls == null) {
            this.urls = new ArrayList();
        }
        this.target = target;
        this.owner = owner;
    }

    /**
     * Drops a request that repeats the previous message id. Otherwise it resolves the string from
     * the application context and posts the work to the main-thread handler, so it can be called
     * from the download thread.
     */
    public static void showToast(int messageResId) {
        if (lastMessageId == messageResId) {
            return;
        }
        lastMessageId = messageResId;
        UiHelper.ensureMainHandler();
        Handler handler = UiHelper.mainHandler;
        Context context = DraviNoApp.getInstance().appContext;
        String message = context.getString(messageResId);
        handler.post(new q_2(13, context, message));
    }

    @Override
    public final void clearListeners() {
        super.clearListeners();
        this.progressListener.set(null);
        this.completionListener.set(null);
    }

    /**
     * A listener exception is logged rather than thrown, so a failing callback cannot escape run
     * and interrupt its cleanup.
     */
    public final void notifyCompletion(boolean success) {
        CompletionListener listener = this.completionListener.get();
        if (listener == null) {
            return;
        }
        try {
            listener.onComplete(this.target, success);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * The operands are reversed so that higher priority sorts first. For this=10 and obj=5 the
     * call is 5.compareTo(10), which gives -1, so this comes before obj. A non-DownloadTask
     * argument fails the cast.
     */
    @Override
    public final int compareTo(Object obj) {
        return Integer.valueOf(((DownloadTask) obj).priority).compareTo(Integer.valueOf(this.priority));
    }

    /**
     * Two tasks for the same target with different URLs or priorities are equal, so a collection
     * that rejects duplicates keeps one download per file.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DownloadTask)) {
            return false;
        }
        return this.target.equals(((DownloadTask) obj).target);
    }

    @Override
    public final int hashCode() {
        // Depends only on target, which keeps it consistent with equals.
        return this.target.hashCode() + 527;
    }

    @Override
    public final void run() {
        Issue issue = this.owner;
        AtomicBoolean cancelled = this.cancelled;
        if (cancelled.get()) {
            return;
        }
        File file = this.target;
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // Set once any URL answers with something other than 404. The index special case after the
        // loops depends on it.
        boolean gotResponse = false;
        for (int i = 0; i < this.urls.size(); i++) {
            if (cancelled.get()) {
                return;
            }
            URL url;
            try {
                url = new URL(this.urls.get(i));
            } catch (MalformedURLException e) {
                Logger.logError(e);
                continue;
            }
            // Each URL gets three attempts. continue moves to the next attempt on the same URL,
            // and break gives up on it and moves to the next URL.
            for (int attempt = 0; attempt < 3; attempt++) {
                try {
                    if (cancelled.get()) {
                        return;
                    }
                    Logger.LogChannel logChannel = Logger.DEFAULT;
                    logChannel.tag("DownloadTask");
                    logChannel.info(file.getName() + " starting from " + url);
                    // Counts bytes of the whole file, starting from what an earlier run left on
                    // disk.
                    long downloaded = 0;
                    if (file.exists()) {
                        downloaded = file.length();
                    }
                    // Tags this thread's sockets for Android's per-tag traffic accounting.
                    TrafficStats.setThreadStatsTag(3);
                    HttpURLConnection connection = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    InputStream inputStream = null;
                    try {
                        try {
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setInstanceFollowRedirects(true);
                            connection.setRequestMethod("GET");
                            // A stalled connect fails after 5 s and a stalled read after 90 s.
                            // Both raise SocketTimeoutException, which is handled below with a
                            // pause and a retry.
                            connection.setConnectTimeout(5000);
                            connection.setReadTimeout(90000);
                            try {
                                connection.setRequestProperty("User-Agent", DraviNoApp.getInstance().deviceInfo.userAgent);
                            } catch (Exception e) {
                                Logger.logError(e);
                            }
                            // Resume a partial file with a range request
                            if (downloaded > 0) {
                                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
                            }
                            connection.connect();
                            int responseCode = connection.getResponseCode();
                            boolean cancelledNow = cancelled.get();
                            if (cancelledNow) {
                                connection.disconnect();
                                return;
                            }
                            // A missing resource is not retried on this URL, and it does not count
                            // as a response.
                            if (responseCode == 404) {
                                connection.disconnect();
                                break;
                            }
                            gotResponse = true;
                            // The server rejects the range, typically because the partial file is
                            // no longer valid. Deleting the file makes the next attempt start from
                            // byte zero.
                            if (downloaded > 0 && responseCode == 416) {
                                file.delete();
                                connection.disconnect();
                                continue;
                            }
                            // Any other status, such as a 5xx, uses up one attempt and retries the
                            // same URL.
                            if (responseCode != 200 && responseCode != 206) {
                                connection.disconnect();
                                continue;
                            }
                            // The server ignored the range, so the file is written from the start
                            if (downloaded > 0 && responseCode != 206) {
                                downloaded = 0;
                            }
                            // For 200 the total is the body length. For 206 it is the body length
                            // plus the resume offset: 1000 bytes on disk and a Content-Length of
                            // 500 give 1500. A 206 with unknown length (-1) gives the offset
                            // itself, so the next check treats the file as complete.
                            long contentLength = responseCode == 200 ? connection.getContentLength() : connection.getContentLength() == -1 ? downloaded : connection.getContentLength() + downloaded;
                            // Nothing is left to fetch, so the task succeeds without reading the
                            // body.
                            if (contentLength == downloaded) {
                                connection.disconnect();
                                notifyCompletion(true);
                                return;
                            }
                            // Background downloads below priority 10 do not start on a metered
                            // network unless their issue is visible. The partial file stays on
                            // disk for a later resume, and no completion is reported.
                            if (NetworkUtils.isMeteredConnection() && (issue == null || !issue.isVisible) && this.priority < 10) {
                                connection.disconnect();
                                return;
                            }
                            byte[] buffer = new byte[65536];
                            try {
                                // Appends when resuming. Otherwise it truncates, which also covers
                                // the case where a 200 reset the offset to zero.
                                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, downloaded != 0), 65536);
                            } catch (FileNotFoundException e) {
                                Logger.logError(e);
                                showToast(R.string.error_storage_not_available);
                                connection.disconnect();
                                return;
                            }
                            inputStream = connection.getInputStream();
                            long startTime = System.currentTimeMillis();
                            long bytesRead = 0;
                            long lastProgressTime = 0;
                            while (!cancelled.get()) {
                                int read = inputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                bufferedOutputStream.write(buffer, 0, read);
                                // downloaded tracks the whole file for progress and completion.
                                // bytesRead tracks only this session, for the speed log.
                                downloaded += read;
                                bytesRead += read;
                                ProgressListener listener = this.progressListener.get();
                                // Progress is reported at most once a second, and always at the end
                                if (listener != null && (downloaded == contentLength || Math.abs(System.currentTimeMillis() - lastProgressTime) >= 1000)) {
                                    try {
                                        listener.onProgress(downloaded, contentLength);
                                        if (issue != null) {
                                            EventBus.INSTANCE.accept(new DownloadEvent(issue));
                                        }
                                    } catch (Exception e) {
                                        Logger.logError(e);
                                    }
                                    lastProgressTime = System.currentTimeMillis();
                                    // Checked again at each progress report, so a switch to a
                                    // metered network stops the transfer mid-stream. Data written
                                    // so far is flushed so it can be resumed.
                                    if (NetworkUtils.isMeteredConnection() && (issue == null || !issue.isVisible) && this.priority < 10) {
                                        try {
                                            bufferedOutputStream.flush();
                                            bufferedOutputStream.close();
                                        } catch (Throwable th) {
                                            Logger.logError(th);
                                        }
                                        IoUtils.closeQuietly(inputStream);
                                        connection.disconnect();
                                        return;
                                    }
                                }
                            }
                            // A cancelled task keeps its partial file and reports no completion.
                            // It only posts an event so observers can refresh.
                            if (cancelled.get()) {
                                EventBus.INSTANCE.accept(new DownloadEvent(issue));
                                try {
                                    bufferedOutputStream.flush();
                                    bufferedOutputStream.close();
                                } catch (Throwable th) {
                                    Logger.logError(th);
                                }
                                IoUtils.closeQuietly(inputStream);
                                connection.disconnect();
                                return;
                            }
                            // Speed is bytesRead*1000/elapsed, for example 2,000,000 bytes in 4000
                            // ms gives 500,000 bytes per second. An elapsed time of zero skips the
                            // division.
                            long elapsed = System.currentTimeMillis() - startTime;
                            Logger.LogChannel doneLog = Logger.DEFAULT;
                            doneLog.tag("DownloadTask");
                            doneLog.info(file.getName() + " downloaded in " + elapsed + " ms with speed " + (elapsed > 0 ? IoUtils.formatSize(bytesRead * 1000 / elapsed) : "BLINK OF EYE") + "/s from " + url.toString());
                            // False when the stream ended before the expected total. It is also
                            // false for a 200 with unknown length, because contentLength is then
                            // -1.
                            boolean complete = downloaded == contentLength;
                            try {
                                bufferedOutputStream.flush();
                                bufferedOutputStream.close();
                            } catch (Throwable th) {
                                Logger.logError(th);
                            }
                            IoUtils.closeQuietly(inputStream);
                            connection.disconnect();
                            notifyCompletion(complete);
                            return;
                        } catch (SocketTimeoutException e) {
                            Logger.LogChannel timeoutLog = Logger.DEFAULT;
                            timeoutLog.tag("DownloadTask");
                            timeoutLog.warning(file.getName() + " from " + url.toString() + " " + e.getMessage());
                            if (DraviNoApp.getInstance().appContext != null && DraviNoApp.getInstance().getFeatureFlags().get().getBoolean("report_download_exceptions", false)) {
                                DraviNoApp.getInstance().errorReporter.onError(e);
                            }
                            boolean interrupted = false;
                            try {
                                Thread.sleep(30000L);
                            } catch (InterruptedException interruptedException) {
                                Logger.LogChannel interruptLog = Logger.DEFAULT;
                                interruptLog.tag("DownloadTask");
                                interruptLog.error(interruptedException);
                                interrupted = true;
                            }
                            if (bufferedOutputStream != null) {
                                try {
                                    bufferedOutputStream.flush();
                                    bufferedOutputStream.close();
                                } catch (Throwable th) {
                                    Logger.logError(th);
                                }
                            }
                            IoUtils.closeQuietly(inputStream);
                            if (connection != null) {
                                connection.disconnect();
                            }
                            if (interrupted) {
                                return;
                            }
                            continue;
                        }
                    } catch (Throwable t) {
                        if (bufferedOutputStream != null) {
                            try {
                                bufferedOutputStream.flush();
                                bufferedOutputStream.close();
                            } catch (Throwable th) {
                                Logger.logError(th);
                            }
                        }
                        IoUtils.closeQuietly(inputStream);
                        if (connection != null) {
                            connection.disconnect();
                        }
                        throw t;
                    }
                } catch (IOException e) {
                    Logger.LogChannel errorLog = Logger.DEFAULT;
                    errorLog.tag("DownloadTask");
                    errorLog.warning(file.getName() + " from " + url.toString() + " " + e.getMessage());
                    if (DraviNoApp.getInstance().appContext != null && DraviNoApp.getInstance().getFeatureFlags().get().getBoolean("report_download_exceptions", false)) {
                        DraviNoApp.getInstance().errorReporter.onError(e);
                    }
                    boolean storageAvailable = DraviNoApp.getInstance().getUserSettings().getMainPrefs().getBoolean("DraviNo.UseInternalMemory", false) || (StorageUtils.readable && StorageUtils.writable);
                    long storageSize = StorageUtils.getStorageSize(StorageUtils.getDataDir(true), false);
                    if (issue != null) {
                        issue.onDownloadError();
                    }
                    if (!storageAvailable) {
                        showToast(R.string.error_storage_not_available);
                        return;
                    }
                    if (storageSize < 1048576) {
                        showToast(R.string.dlg_no_space_on_device);
                        return;
                    }
                    break;
                } catch (Exception e) {
                    Logger.LogChannel errorLog = Logger.DEFAULT;
                    errorLog.tag("DownloadTask");
                    errorLog.warning(file.getName() + " from " + url.toString() + " " + e.getMessage());
                    if (DraviNoApp.getInstance().appContext != null && DraviNoApp.getInstance().getFeatureFlags().get().getBoolean("report_download_exceptions", false)) {
                        DraviNoApp.getInstance().errorReporter.onError(e);
                    }
                    break;
                }
            }
        }
        // An index file that never got a usable response still counts as complete
        if (!gotResponse && file.getName().equals("index")) {
            notifyCompletion(true);
        } else {
            // Reached when the URLs run out without a finished transfer, including when every URL
            // was malformed or returned 404 for a file other than index.
            notifyCompletion(false);
        }
    }

    /**
     * Receives the target file and whether its length matched the expected total.
     */
    public interface CompletionListener {
        void onComplete(File file, boolean success);
    }

    /**
     * total is the expected full file length, and is -1 when a 200 response gave no length.
     */
    public interface ProgressListener {
        void onProgress(long downloaded, long total);
    }
}
