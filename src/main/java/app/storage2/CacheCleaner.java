/*
 * Frees disk space used by downloaded issues. deleteOlderThan prunes files by modification time.
 * cleanOldIssues uses the library's issue list in two ways: to trim the caches of week-old issues,
 * and as the keep-list when sweeping issue folders under the data root and the selected storage
 * root. ThumbnailExcludeFilter, YearFolderFilter and ExcludedDirFilter decide which entries are
 * deleted.
 */
package app.storage2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import app.DraviNoApp;
import app.core.StorageUtils;
import app.download.Issue;
import app.files.IoUtils;

public final class CacheCleaner {
    /**
     * Walks dir recursively and deletes every file last modified before time, in epoch
     * milliseconds. Directories are descended into but never removed, even when left empty.
     */
    public static void deleteOlderThan(File dir, long time) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteOlderThan(file, time);
                    } else if (file.lastModified() < time) {
                        IoUtils.deleteFileQuietly(file);
                    }
                }
            }
        }
    }

    public static void cleanOldIssues() {
        ArrayList issues = DraviNoApp.getExistingInstance().getMyLibraryCatalog().getItemsCopy();
        // With an empty library nothing is cleaned, not even the storage roots below.
        if (!issues.isEmpty()) {
            ArrayList cacheRoots = new ArrayList();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -7);
            Date weekAgo = calendar.getTime();
            Iterator iterator = issues.iterator();

            while (iterator.hasNext()) {
                Issue issue = (Issue) iterator.next();
                cacheRoots.add(issue.getCacheRoot(false));
                // Issues downloaded more than 7 days ago lose everything in their cache dir except
                // a thumbnail directory. An issue with a null downloadDate is never trimmed here.
                if (issue.downloadDate != null && issue.downloadDate.before(weekAgo)) {
                    try {
                        File[] files = issue.getCacheDir().listFiles(new ThumbnailExcludeFilter());
                        if (files != null) {
                            for (File file : files) {
                                IoUtils.deleteDirectory(file);
                            }
                        }
                    } catch (Exception e) {
                        t80.a_2.a(e);
                    }
                }

                // PDF ranges are dropped for every flagged issue, whatever its age.
                if (issue.hasPdfFlag()) {
                    issue.deletePdfRanges();
                }
            }

            File[] roots = new File[]{StorageUtils.getDataDir(true), DraviNoApp.getExistingInstance().getUserSettings().getSelectedDir()};
            int count = roots.length;

            for (int i = 0; i < count; ++i) {
                File root = roots[i];
                if (root != null && root.exists()) {
                    // The year strings run from five years back to four ahead, ten in all: for
                    // year Y, Y-5 through Y+4.
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    ArrayList years = new ArrayList();

                    for (int offset = -5; offset < 5; ++offset) {
                        years.add(String.valueOf(year + offset));
                    }

                    try {
                        if (root.exists()) {
                            // Top-level directories with names over 20 characters that contain one
                            // of those years are removed whole.
                            File[] yearDirs = root.listFiles(new YearFolderFilter(years));
                            for (File yearDir : yearDirs) {
                                IoUtils.deleteDirectory(yearDir);
                            }
                        }
                    } catch (Exception | Error e) {
                        t80.a_2.a(e);
                    }

                    try {
                        File issuesDir = new File(root, "issues");
                        if (issuesDir.exists()) {
                            // Under issues/, long-named directories matching no library cache root
                            // are removed. Each sweep has its own catch, so a failure in one still
                            // lets the other run.
                            File[] staleDirs = issuesDir.listFiles(new ExcludedDirFilter(cacheRoots));
                            for (File staleDir : staleDirs) {
                                IoUtils.deleteDirectory(staleDir);
                            }
                        }
                    } catch (Exception | Error e) {
                        t80.a_2.a(e);
                    }
                }
            }
        }
    }
}
