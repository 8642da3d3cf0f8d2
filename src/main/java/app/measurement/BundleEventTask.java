/*
 * Runs on a worker to hand one event and its app id to the connected measurement service for
 * bundling, then passes the returned bytes to the caller's callback. The runner supplies the
 * service connection, and its owner context supplies the logger and the dispatcher used to report
 * the result.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzbh;

public final class BundleEventTask implements Runnable {
    public final zzbh event;
    public final String appId;
    public final com.google.android.gms.internal.measurement.b1_2 callback;
    public final ConsentSettingsRunner runner;

    public BundleEventTask(ConsentSettingsRunner consentSettingsRunner, zzbh zzbhVar, String str, com.google.android.gms.internal.measurement.b1_2 b1_2Var) {
        this.event = zzbhVar;
        this.appId = str;
        this.callback = b1_2Var;
        this.runner = consentSettingsRunner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConsentSettingsRunner consentSettingsRunner = this.runner;
        com.google.android.gms.internal.measurement.b1_2 b1_2Var = this.callback;
        // Stays null unless the remote call returns, so the finally block reports null both for a
        // missing service and for a RemoteException.
        byte[] bArr = null;
        try {
            MeasurementService measurementService = consentSettingsRunner.service;
            // A null service means no connection is available; the event is dropped with an error
            // log rather than kept for later.
            if (measurementService == null) {
                Logger2 logger2 = ((AppMeasurementContext) consentSettingsRunner.owner).logger;
                AppMeasurementContext.requireReady(logger2);
                logger2.errorLog.log("Discarding data. Failed to send event to service to bundle");
            } else {
                bArr = measurementService.bundleEvent(this.event, this.appId);
                // Reached only after a successful remote call, so a failed bundle never marks the
                // service as used.
                consentSettingsRunner.markServiceUsed();
            }
        } catch (RemoteException e) {
            Logger2 logger22 = ((AppMeasurementContext) consentSettingsRunner.owner).logger;
            AppMeasurementContext.requireReady(logger22);
            logger22.errorLog.logWith("Failed to send event to the service to bundle", e);
        } finally {
            // The callback always gets an answer, null when bundling failed.
            EventDispatcher eventDispatcher = ((AppMeasurementContext) consentSettingsRunner.owner).dispatcher;
            AppMeasurementContext.requireInitialized(eventDispatcher);
            eventDispatcher.sendBytes(b1_2Var, bArr);
        }
    }
}
