/*
 * Creates the worker threads for a ConsentExecutor, naming each from a shared counter and
 * recording it as the executor's current worker.
 */
package consent;

import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadFactory;

public final class ConsentThreadFactory implements ThreadFactory {
    public final ConsentExecutor consentExecutor;

    public ConsentThreadFactory(ConsentExecutor consentExecutor) {
        this.consentExecutor = consentExecutor;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        ConsentExecutor consentExecutor = this.consentExecutor;
        Thread thread = new Thread(runnable, android.support.v4.media.a_2.i(consentExecutor.threadCount.getAndIncrement(), "Google consent worker #"));
        // Overwrites the reference, so only the newest worker counts as current. The counter
        // passed above starts at 1, so the first thread gets 1 and the next 2.
        consentExecutor.mainThread = new WeakReference(thread);
        return thread;
    }
}
