package app.persistence;

import app.async.AsyncQueue;

/**
 * Removes the least recently used cached documents of the local store, now and then.
 */
public final class LruGarbageCollector {
    /** How long between two collections (ms). */
    public static final long COLLECTION_DELAY_MS = 5 * 60 * 1000L;

    private LruGarbageCollector() {
    }

    /** What a collection removed. */
    public static final class Results {
        public final int targetsRemoved;
        public final int documentsRemoved;

        public Results(int targetsRemoved, int documentsRemoved) {
            this.targetsRemoved = targetsRemoved;
            this.documentsRemoved = documentsRemoved;
        }
    }

    /** Runs a task in a transaction of the local store, named for the logs; gives the task's result. */
    public interface TransactionRunner {
        Object runTransaction(String name, Object task);
    }

    /** The local store collected from. */
    public interface Sink {
        TransactionRunner getTransactionRunner();
    }

    /** Schedules the collections. */
    public static final class Scheduler {
        public final Sink sink;
        public final Object outer;
        public final AsyncQueue queue;
        public boolean hasRun;
        public Object pendingTask;

        public Scheduler(Sink sink, Object outer, AsyncQueue queue) {
            this.sink = sink;
            this.outer = outer;
            this.queue = queue;
        }
    }
}
