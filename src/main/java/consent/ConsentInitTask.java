/*
 * Runnable that, when run, null-checks its initializer and submits an ExecutorRunTask for it to
 * the initializer's own executor.
 */
package consent;

public final class ConsentInitTask implements Runnable {
    public final ConsentInitializer host;

    public ConsentInitTask(ConsentInitializer consentInitializer) {
        this.host = consentInitializer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConsentInitializer consentInitializer = this.host;
        consentInitializer.getClass();
        consentInitializer.executor.execute(new ExecutorRunTask(consentInitializer));
    }
}
