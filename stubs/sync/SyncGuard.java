// Stand-in for Google Data Transport's synchronization guard (com.google.android.datatransport:transport-runtime, not served): the block of work run under its lock.
package sync;

public interface SyncGuard {
    interface CriticalSection<T> {
        T run();
    }
}
