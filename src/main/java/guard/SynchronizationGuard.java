package guard;

/**
 * Runs work that must not run at the same time as other guarded work.
 */
public final class SynchronizationGuard {
    private SynchronizationGuard() {
    }

    /** Work run under the guard; gives its result. */
    public interface CriticalSection {
        Object compute();
    }
}
