/*
 * Static helpers that find the app's cache and data folders, measure total or free space, prune
 * files older than a week and track whether external storage can be read or written.
 * updateStorageState sets the readable and writable flags from the external storage state and then
 * notifies each registered StorageListener. getDataDir reads those flags, so its choice depends on
 * whether that call has run. appContext and folderName are shared statics that the cache and data
 * helpers dereference, so they must be set before those helpers are used.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateUtils;

import app.DraviNoApp;
import core.StorageReceiver;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class StorageUtils {

    /** The log tag of the storage messages. */
    public static final String TAG = "DataStorage";

    /**
     * These models are matched exactly against Build.MODEL. On them, internal data goes under the
     * system root's media folder instead of getFilesDir().
     */
    public final static String[] excludedModels = new String[]{"NookColor", "NOOKColor", "LogicPD Zoom2"};

    /**
     * Both flags start false. While they are false, getDataDir picks internal or external storage
     * from the DraviNo.UseInternalMemory preference alone.
     */
    public static boolean readable = false;
    public static boolean writable = false;

    public static StorageReceiver helper;
    public static Context appContext;
    public static String folderName;
    /**
     * Listeners are called in insertion order at the end of every updateStorageState call.
     */
    public static final LinkedList<StorageListener> listeners = new LinkedList<>();

    /**
     * Multiplies the block count (total or available, per the flag) by the block size. For
     * example, 1000 available blocks of 4096 bytes gives 4096000. A missing folder, or a StatFs
     * IllegalArgumentException, yields 0.
     */
    public static long getStorageSize(File folder, boolean total) {
        if (folder.exists()) {
            try {
                StatFs stat = new StatFs(folder.getPath());
                long size = total ? stat.getBlockCountLong() : stat.getAvailableBlocksLong();
                long blockSize = stat.getBlockSizeLong();
                return size * blockSize;
            } catch (IllegalArgumentException e) {
                t80.a_2.a(e);
            }
        }
        return 0;
    }

    // Recursively removes files last modified more than a week ago.
    public static void deleteOldFiles(File root) {
        if (root != null && root.exists()) {
            if (root.isFile()) {
                // Math.abs makes timestamps more than seven days in the future count as old too.
                if (root.isFile() && Math.abs(System.currentTimeMillis() - root.lastModified()) > 7 * DateUtils.DAY_IN_MILLIS) {
                    root.delete();
                }
            } else {
                File[] files = root.listFiles();
                // listFiles returns null on an I/O error, and such folders are skipped.
                // Directories themselves are never deleted, only emptied of old files.
                if (files != null && files.length > 0) {
                    for (File current : files) {
                        if (current.isDirectory()) {
                            deleteOldFiles(current);
                        } else if (current.isFile() && Math.abs(System.currentTimeMillis() - current.lastModified()) > 7 * DateUtils.DAY_IN_MILLIS) {
                            current.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the external cache directory when it exists. If it is null or missing, or any Throwable
     * is thrown, the internal cache directory is returned.
     */
    public static File getCacheRoot() {
        try {
            File root = appContext.getExternalCacheDir();
            if (root != null && root.exists()) {
                return root;
            }
        } catch (Throwable e){
            t80.a_2.a(e);
        }
        return appContext.getCacheDir();
    }

    public static File getCacheDir(String dir) {
        // A null or empty name returns the root itself. Otherwise the subfolder is created if
        // needed; a mkdirs failure is ignored, so the returned folder may not exist.
        if (dir == null || dir.length() == 0) {
            return getCacheRoot();
        }
        File cacheFolder = new File(getCacheRoot(), dir);
        cacheFolder.mkdirs();
        return cacheFolder;
    }

    public static File getDataDir(boolean forceExternal) {
        // check_old_data_dir defaults to true. While it is true, the legacy folder on the external
        // storage root is used only if it already exists.
        boolean path_for_old_data = DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().getBoolean("check_old_data_dir", true);
        File dataDir;
        // Internal storage is chosen only when UseInternalMemory is set and the requested access
        // is missing: not writable when forceExternal is true, not readable when it is false. For
        // example, forceExternal=false with readable=true takes the external branch whatever the
        // preference says.
        if ((!forceExternal || !writable) && (forceExternal || !readable) && DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().getBoolean("DraviNo.UseInternalMemory", false)) {
            dataDir = getInternalDataDir(appContext);
        } else {
            dataDir = Environment.getExternalStorageDirectory();
            if(path_for_old_data) {
                if (!new File(dataDir, folderName).exists())
                    dataDir = appContext.getExternalFilesDir(null);
            } else dataDir = appContext.getExternalFilesDir(null);
            // getExternalFilesDir can return null when shared storage is unavailable; the external
            // root is then the fallback.
            if (dataDir == null) {
               dataDir = Environment.getExternalStorageDirectory();
            }
        }
        File dir = new File(dataDir, folderName);
        // Only forceExternal creates the folder; otherwise callers may receive a path that does
        // not exist.
        if (forceExternal && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The app's data folder on the default (external when usable) storage; the same as {@link #getDataDir}. */
    public static File getDefaultStorageDir(boolean forceExternal) {
        return getDataDir(forceExternal);
    }

    public static File getInternalDataDir(Context context) {
        List excludedModelList = Arrays.asList(excludedModels);
        if (excludedModelList.contains(Build.MODEL)) {
            return new File(Environment.getRootDirectory(), "media");
        } else {
            return context.getFilesDir();
        }
    }

    public static void updateStorageState() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED allows reading and writing, MEDIA_MOUNTED_READ_ONLY only reading, and
        // every other state clears both flags.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            writable = true;
            readable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            readable = true;
            writable = false;
        } else {
            readable = false;
            writable = false;
        }

        for (StorageListener current : listeners) {
            current.onStorageStateChanged();
        }
    }

    public interface StorageListener {
        void onStorageStateChanged();
    }

}
