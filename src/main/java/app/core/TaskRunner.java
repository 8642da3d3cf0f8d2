package app.core;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named pool of worker threads for background work (downloads, rendering, database and file
 * clean-up). The tasks it was handed are remembered until they are cancelled, so that
 * {@link #cancelAll()} can stop them all.
 */
public class TaskRunner {

    /** Number of processors; the default pool has that many threads. */
    public static final int coreCount = Math.max(1, Runtime.getRuntime().availableProcessors());

    /** The app-wide runner for small background jobs. */
    public static final TaskRunner INSTANCE = new TaskRunner("TaskRunner");

    public static final TaskRunner instance = INSTANCE;

    public static final TaskRunner shared = INSTANCE;

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public final String name;

    /** The pool the tasks run on; subclasses may install their own. */
    public ThreadPoolExecutor executor;

    /** Tasks handed over and not yet removed; weak, so finished tasks are dropped. */
    private final Set<ManagedTask> tasks = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public TaskRunner(String name) {
        this(name, new ThreadPoolExecutor(coreCount, coreCount, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new ManagedThreadFactory(name)));
        executor.allowCoreThreadTimeOut(true);
    }

    public TaskRunner(String name, ThreadPoolExecutor executor) {
        this.name = name;
        this.executor = executor;
    }

    /** A pool of {@code threads} threads that run at {@code priority}. */
    public TaskRunner(String name, int threads, int priority) {
        this(name, new ThreadPoolExecutor(threads, threads, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new ManagedThreadFactory(name, priority)));
        executor.allowCoreThreadTimeOut(true);
    }

    /** Runs {@code task} on this runner's pool. */
    public void execute(Runnable task) {
        if (task instanceof ManagedTask) {
            tasks.add((ManagedTask) task);
        }
        executor.execute(task);
    }

    public void submit(Runnable task) {
        execute(task);
    }

    public void run(Runnable task) {
        execute(task);
    }

    public void enqueue(Runnable task) {
        execute(task);
    }

    /** Cancels {@code task} and takes it out of the queue if it has not started yet. */
    public void getRemoveTask(ManagedTask task) {
        if (task == null) {
            return;
        }
        task.cancel();
        executor.remove(task);
        tasks.remove(task);
    }

    /** Cancels every task handed over and empties the queue. */
    public void cancelAll() {
        ManagedTask[] pending;
        synchronized (tasks) {
            pending = tasks.toArray(new ManagedTask[0]);
            tasks.clear();
        }
        for (ManagedTask task : pending) {
            task.cancel();
            executor.remove(task);
        }
        executor.purge();
    }

    /** Cancels the tasks and stops the pool; no task is accepted afterwards. */
    public void shutdown() {
        cancelAll();
        executor.shutdown();
    }

    /** A unit of background work that can be cancelled; run() checks {@link #cancelled}. */
    public abstract static class ManagedTask implements Runnable {
        /** The runner managed tasks are queued on: the app-wide one. */
        public static final TaskRunner queue = INSTANCE;

        public final AtomicBoolean cancelled = new AtomicBoolean(false);

        public boolean isCancelled() {
            return cancelled.get();
        }

        /** Marks the task cancelled and drops its listeners, so no callback follows. */
        public void cancel() {
            cancelled.set(true);
            clearListeners();
        }

        /**
         * Drops the callbacks of the task. This level holds none; subclasses that keep listeners
         * clear them here.
         */
        public void clearListeners() {
        }
    }

    /** A plain background job. */
    public abstract static class Task extends ManagedTask {
    }

    /** Makes the named worker threads of a pool: "name-1", "name-2" ... */
    public static class ManagedThreadFactory implements ThreadFactory {
        private final String name;
        private final int priority;
        private final AtomicInteger count = new AtomicInteger();

        public ManagedThreadFactory(String name) {
            this(name, Thread.NORM_PRIORITY);
        }

        public ManagedThreadFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setPriority(priority);
            thread.setDaemon(true);
            return thread;
        }
    }
}
