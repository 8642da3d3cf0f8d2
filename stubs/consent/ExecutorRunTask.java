// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): the task that runs the consent SDK's start-up on its executor.
package consent;

public final class ExecutorRunTask implements Runnable {
    private final ConsentInitializer host;

    public ExecutorRunTask(ConsentInitializer host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.initialize();
    }
}
