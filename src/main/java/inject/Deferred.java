package inject;

/** A dependency that becomes available later. */
public final class Deferred {
    private Deferred() {
    }

    /** Told when the dependency is ready, with its provider. */
    public interface Handler<T> {
        void onNativeComponentReady(injection.Provider<T> provider);
    }
}
