/*
 * Executor that runs consent work on at most one background thread. The thread exits after 30 idle
 * seconds and is recreated on demand, and the thread factory records each new worker so execute
 * can tell when it is already running on it.
 */
package consent;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConsentExecutor implements Executor {
    public final AtomicInteger threadCount;
    public WeakReference mainThread;
    public final ThreadPoolExecutor executor;

    public ConsentExecutor() {
        AtomicInteger atomicInteger = new AtomicInteger(1);
        this.threadCount = atomicInteger;
        this.mainThread = new WeakReference(null);
        ConsentThreadFactory consentThreadFactory = new ConsentThreadFactory(this);
        // Core and maximum size 1 with an unbounded queue: queued tasks run one at a time in
        // submission order, and the queue never fills.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), consentThreadFactory);
        this.executor = threadPoolExecutor;
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // Already on the pool's worker thread: run inline.
        if (Thread.currentThread() == this.mainThread.get()) {
            runnable.run();
        } else {
            this.executor.execute(runnable);
        }
    }
}
