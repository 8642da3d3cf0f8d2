/*
 * Bundles the device log and the app's saved log files into one zip archive and returns it as a
 * file in the cache logs directory. call() writes the zip to a temporary file in internal storage,
 * adds the logcat dump first and then each matching file from the internal logs directory, closes
 * the zip, and moves the result to its final name. Each stream is closed whether its step succeeds
 * or throws, with any close error attached to the original one as suppressed.
 */
package app.logging;

import app.DraviNoApp;

import app.core.StorageUtils;

import app.files.IoUtils;

import app.lambdas.LayoutListener;

import com.google.firebase.firestore.i0_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.zip.ZipOutputStream;

public final class LogArchiveTask implements Callable {
    @Override
    public final Object call() throws IOException {
        // Named by the current time in milliseconds; deleteOnExit covers the case where the delete
        // after the move is never reached, for instance when zipping throws.
        File tempFile = new File(StorageUtils.getInternalDataDir(DraviNoApp.getExistingInstance().appContext), "" + System.currentTimeMillis());
        tempFile.deleteOnExit();
        final ZipOutputStream zipOs = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));
        try {
            // -d makes logcat dump its current buffer and exit, so reading its output ends instead
            // of blocking; -v long prints each entry with its full header.
            String cmd = "logcat -d -v long";
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedInputStream is = new BufferedInputStream(p.getInputStream());
            try {
                IoUtils.addToZip(zipOs, "logcat", is);
            } catch (Throwable th) {
                // On failure the stream is closed with the error attached, and the original error
                // is rethrown.
                i0_2.closeWithSuppressed(is, th);
                throw th;
            }
            i0_2.closeWithSuppressed(is, null);
            File logDir = new File(StorageUtils.getInternalDataDir(DraviNoApp.getExistingInstance().appContext), "logs");
            // list() returns null when the logs directory is missing or unreadable, hence the
            // guard; each accepted file becomes a zip entry under its own name.
            String[] logs = logDir.list(new LogFileFilter());
            if (logs != null) {
                for (String log : logs) {
                    FileInputStream in = new FileInputStream(new File(logDir, log));
                    try {
                        IoUtils.addToZip(zipOs, log, in);
                    } catch (Throwable th) {
                        i0_2.closeWithSuppressed(in, th);
                        throw th;
                    }
                    i0_2.closeWithSuppressed(in, null);
                }
            }
        } catch (Throwable th) {
            // Rethrows the original error after the finally closes the zip with that error
            // attached, so a half-written archive is never moved.
            try {
                throw th;
            } finally {
                i0_2.closeWithSuppressed(zipOs, th);
            }
        }
        // The zip must be closed before the move so its central directory is written and the moved
        // file is complete.
        i0_2.closeWithSuppressed(zipOs, null);
        File logsCacheDir = StorageUtils.getCacheDir("logs");
        // The target name is "Logs " followed by Date.toString() of the current time.
        final File file2 = new File(logsCacheDir, "Logs " + new Date());
        try {
            new LayoutListener();
            LayoutListener.moveFile(tempFile, file2, DraviNoApp.getExistingInstance().getUserSettings().moveMode);
        } finally {
            // The temporary file is deleted even when the move throws.
            tempFile.delete();
        }
        file2.deleteOnExit();
        return file2;
    }
}
