package app.threading2;

import android.os.Looper;

import androidx.work.w_2;

/**
 * ArchExecutor - Singleton that posts work to the main thread through its DefaultHelper.
 */


public final class ArchExecutor extends w_2 {

    /**
     * Volatile so a thread taking the unlocked fast path in getInstance sees a fully constructed
     * instance.
     */
    public volatile static ArchExecutor sInstance;


    public final DefaultHelper defaultHelper;
    public final static MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();

    public ArchExecutor() {
        defaultHelper = new DefaultHelper();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public final static ArchExecutor getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        synchronized (ArchExecutor.class) {
            // Re-checked under the lock so two racing threads cannot create two instances.
            if (sInstance == null) {
                sInstance = new ArchExecutor();
            }
        }
        return sInstance;

    }

    public final void postToMainThread(Runnable runnable) {
        // Lazily create the main-thread handler under the helper's lock.
        if (defaultHelper.mainHandler == null) {
            synchronized (defaultHelper.lock) {
                // Re-checked under the lock so concurrent first posts build mainHandler only once.
                if (defaultHelper.mainHandler == null) {

                    defaultHelper.mainHandler = DefaultHelper.createAsync(Looper.getMainLooper());
                }
            }

        }
        // mainHandler is built from the main Looper, so the runnable is queued there, not run inline.
        defaultHelper.mainHandler.post(runnable);
    }


}
