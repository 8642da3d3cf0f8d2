package app.bitmap;

import app.core.TaskRunner;
import app.core.TaskRunner.ManagedTask;
import app.core.TaskRunner.ManagedThreadFactory;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public final class ImageLoaderManager extends TaskRunner {

    public enum ScaleMode {
        None,
        Width,
        Height,
    }

    //region Singleton

    public static ImageLoaderManager sInstance;

    public static ImageLoaderManager getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoaderManager.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoaderManager();
                }
            }
        }
        return sInstance;
    }

    public ImageLoaderManager() {
        super("ImageLoaderManager-Default");
        executor = new LoaderExecutor(this, coreCount * 2, coreCount * 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new ManagedThreadFactory("ImageLoaderManager-Default"));
    }

    //endregion

    public final ConcurrentHashMap<Integer, ManagedTask> bitmapsByKey = new ConcurrentHashMap<Integer, ManagedTask>();

    /**
     * The image width asked of the server for a requested size: the nearest large size step, so
     * similar sizes share one cached image (ThumbnailRequest's "&width=", as BitmapTarget's size).
     */
    public static int sizeFor(int scale) {
        return SizeSteps.snapLarge(scale);
    }

    public static String hashKey(String url) {
        url = url.replaceAll("http://[^/]+/", "/");

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e);
        }
        digest.update(url.getBytes());

        return new BigInteger(digest.digest()).abs().toString(Character.MAX_RADIX);
    }

    @Override
    public final void cancelAll() {
        super.cancelAll();
        bitmapsByKey.clear();
    }

}
