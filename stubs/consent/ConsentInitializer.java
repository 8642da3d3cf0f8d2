// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): the consent SDK's start-up, run once on its executor.
package consent;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConsentInitializer {
    public final Executor executor;
    private final Runnable initialization;
    private final AtomicBoolean initialized = new AtomicBoolean();

    public ConsentInitializer(Executor executor, Runnable initialization) {
        this.executor = executor;
        this.initialization = initialization;
    }

    /** Runs the start-up work the first time only. */
    public void initialize() {
        if (initialized.compareAndSet(false, true)) {
            initialization.run();
        }
    }
}
