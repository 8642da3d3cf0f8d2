/*
 * Moves an issue's cached files into the storage directory the user has selected; the work runs in
 * b, which receives an emitter. b first checks that the target is still the selected directory,
 * then clones the issue to work out the new cache location. If space allows, it copies each
 * top-level file there, deletes the old folders and saves the issue's new cacheDirFile through
 * MyLibraryItemDbAdapter. Any failure stops the move and goes to t80.a_2.a.
 */
package app.storage2;

import java.io.File;

import app.DraviNoApp;
import app.core.StorageUtils;
import app.download.Issue;
import app.files.IoUtils;
import app.library.db.MyLibraryItemDbAdapter;

public final class NewspaperMover implements q00.d_2 {
    public final File targetDir;
    public final Issue newspaper;

    public NewspaperMover(File targetDir, Issue newspaper) {
        this.targetDir = targetDir;
        this.newspaper = newspaper;
    }

    @Override
    public final void b(z00.c_2.a_2 emitter) throws Exception {
        Issue newspaper = this.newspaper;
        try {
            File storageDir = DraviNoApp.getExistingInstance().getUserSettings().getSelectedDir();
            File targetDir = this.targetDir;
            // only move when the target is still the selected storage
            if (storageDir != null && targetDir != null) {
                if (!storageDir.equals(targetDir)) {
                    return;
                }
            } else if (storageDir != null || targetDir != null) {
                return;
            }

            // A missing source root is only reported, and the move carries on.
            if (!newspaper.getCacheRoot(true).exists()) {
                String message = "Newspaper is not available. Ignored. " + newspaper.getCacheRoot(true).getAbsolutePath();
                t80.a_2.a_3 logger = t80.a_2.a;
                logger.n("FileCleaner");
                logger.c(message);
            }

            // The clone, with cacheDirFile cleared, serves only to compute the destination. The
            // original issue changes only after the files have moved.
            Issue moved = (Issue) newspaper.clone();
            moved.cacheDirFile = null;
            if (targetDir != null) {
                File issueDir = moved.getIssueDir(targetDir, true);
                // cacheDirFile stays null when the target is unusable, so the clone points at the
                // default location.
                if (targetDir.exists() && targetDir.canRead() && targetDir.canWrite()) {
                    moved.cacheDirFile = issueDir;
                }
            }

            // Equal roots mean there is nothing to move.
            if (newspaper.getCacheRoot(false).equals(moved.getCacheRoot(false))) {
                return;
            }

            // Download-flagged issues are bracketed by startReading and clearReadingState so the finally
            // always restores the state.
            boolean locked = newspaper.hasDownloadFlag();
            try {
                if (locked) {
                    newspaper.startReading();
                }

                // Only regular files directly in the root are sized and copied; subdirectories are
                // not carried over and are removed by the deleteDirectory calls below. A null
                // listing skips straight to those calls, and the record is still repointed.
                File[] files = newspaper.getCacheRoot(false).listFiles();
                if (files != null) {
                    long totalSize = 0L;
                    for (File file : files) {
                        if (file.isFile()) {
                            totalSize += file.length();
                        }
                    }

                    // keep at least 100 MB free
                    if (StorageUtils.getStorageSize(moved.getCacheRoot(true), false) - totalSize < 104857600L) {
                        t80.a_2.a_3 logger = t80.a_2.a;
                        logger.n("FileCleaner");
                        logger.c("Canceled. Destination storage is full");
                        return;
                    }

                    for (File file : files) {
                        if (file.isFile()) {
                            File destination = new File(moved.getCacheRoot(true), file.getName());
                            t80.a_2.a_3 logger = t80.a_2.a;
                            logger.n("FileCleaner");
                            logger.a("Move " + file.getAbsolutePath() + " TO " + destination.getAbsolutePath());
                            // Any file already at the destination under that name is removed
                            // before the copy.
                            destination.delete();
                            try {
                                IoUtils.copyFile(file, destination, true);
                            } catch (Throwable copyError) {
                                t80.a_2.a(copyError);
                                t80.a_2.a_3 errorLogger = t80.a_2.a;
                                errorLogger.n("FileCleaner");
                                errorLogger.c("Failed Move " + file.getAbsolutePath() + " TO "
                                        + destination.getAbsolutePath() + " " + copyError.toString());
                                // A failed copy returns before any source is deleted, so the
                                // originals and the library record stay unchanged. Copies already
                                // made stay at the destination.
                                return;
                            }
                        }
                    }

                    // Sources are deleted only after every file was copied.
                    for (File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }

                // The old cache dir and root are removed, then the original issue takes the
                // clone's cacheDirFile, which may be null, and is saved.
                IoUtils.deleteDirectory(newspaper.getCacheDir());
                IoUtils.deleteDirectory(newspaper.getCacheRoot(false));
                newspaper.cacheDirFile = moved.cacheDirFile;
                MyLibraryItemDbAdapter.updateItem(newspaper);
            } finally {
                if (locked) {
                    newspaper.clearReadingState();
                }
            }
        } catch (Throwable e) {
            t80.a_2.a_3 logger = t80.a_2.a;
            logger.n("FileCleaner");
            logger.c(e.toString());
        } finally {
            // Runs on every path, including the early returns and caught failures.
            emitter.b();
        }
    }
}
