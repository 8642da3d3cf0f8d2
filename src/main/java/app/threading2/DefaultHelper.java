package app.threading2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The work helper of {@link ArchExecutor}: a small pool for background work ({@link #diskIO}) and the main-thread handler
 * ({@link #mainHandler}), which ArchExecutor creates lazily under the lock {@link #lock}.
 */
public final class DefaultHelper {
    /** Guards the lazy creation of {@link #mainHandler}. */
    public final Object lock = new Object();

    /** Runs background commands on up to four threads. */
    public final ExecutorService diskIO = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName("arch_disk_io_" + count.getAndIncrement());
            return thread;
        }
    });

    /** The main-thread handler; null until the first post to the main thread. */
    public volatile Handler mainHandler;

    /** A handler on the looper whose messages are not held back by the display's vsync barrier where the platform allows. */
    public static Handler createAsync(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        return new Handler(looper);
    }
}
