package scheduling;

/**
 * Schedules again the work of the contexts that still have events stored (after the app starts).
 */
public final class PendingWorkScheduler {
    /** The stored events. */
    public interface EventStore {
        Iterable<Object> loadActiveContexts();
    }

    /** Schedules the upload of a context's events. */
    public interface WorkScheduler {
        void schedule(Object context, int attempt);
    }

    public final EventStore eventStore;
    public final WorkScheduler scheduler;

    public PendingWorkScheduler(EventStore eventStore, WorkScheduler scheduler) {
        this.eventStore = eventStore;
        this.scheduler = scheduler;
    }
}
