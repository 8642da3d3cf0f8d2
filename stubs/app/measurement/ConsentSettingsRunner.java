// Stand-in for the measurement SDK's service connection (play-services-measurement internal, merged in the vendored app/measurement code): the tasks that talk to the measurement service run through it. No measurement service binds in this build (the served SDK keeps its own), so `service` stays null and each task logs that it had none.
package app.measurement;

public final class ConsentSettingsRunner {
    public final AppMeasurementContext owner;
    /** The bound measurement service; null while none is connected. */
    public MeasurementService service;
    /** When the service was last used (elapsed-realtime millis). */
    public long lastUsedMillis;

    public ConsentSettingsRunner(AppMeasurementContext owner) {
        this.owner = owner;
    }

    /** Service work must run on the measurement worker thread. */
    public void checkOnWorkerThread() {
        owner.taskRunner.checkOnWorkerThread();
    }

    /** The runner must belong to a context before it is used. */
    public void checkInitialized() {
        AppMeasurementContext.requireReady(owner);
    }

    /** Runs a service task now, on the calling worker thread; a task finding no service logs it. */
    public void runOnService(Runnable task) {
        checkOnWorkerThread();
        task.run();
    }

    /** The description of this app sent with a service call. */
    public ServiceRequest buildRequest(boolean flag) {
        AppMeasurementContext.AppInfo info = owner.appInfo();
        return new ServiceRequest(info.getAppId(), info.getGoogleAppId(), flag);
    }

    /** Notes that the service was just used (keeps an idle connection from timing out). */
    public void markServiceUsed() {
        lastUsedMillis = owner.clock.elapsedRealtime();
    }
}
