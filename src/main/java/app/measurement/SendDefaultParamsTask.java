/*
 * Sends default event parameters for a request to the connected measurement service, and a config
 * flag chooses between two delivery paths. With no service connected, it logs an error and stops.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzr;

public final class SendDefaultParamsTask implements Runnable {
    public final ConsentSettingsRunner runner;
    public final zzr request;
    /**
     * When true, the event-params path sends null instead of the params.
     */
    public final boolean omitParams;
    public final zzbf params;
    public final Bundle bundle;

    public SendDefaultParamsTask(ConsentSettingsRunner consentSettingsRunner, zzr zzrVar, boolean z, zzbf zzbfVar, Bundle bundle) {
        this.runner = consentSettingsRunner;
        this.request = zzrVar;
        this.omitParams = z;
        this.params = zzbfVar;
        this.bundle = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConsentSettingsRunner consentSettingsRunner = this.runner;
        MeasurementService measurementService = consentSettingsRunner.service;
        AppMeasurementContext appMeasurementContext = (AppMeasurementContext) consentSettingsRunner.owner;
        if (measurementService == null) {
            Logger2 logger2 = appMeasurementContext.logger;
            AppMeasurementContext.requireReady(logger2);
            logger2.errorLog.log("Failed to send default event parameters to service");
            return;
        }
        zzr zzrVar = this.request;
        // With the flag on, the runner's sendDefaultEventParams does the send, and the bundle is
        // not used.
        boolean useEventParams = appMeasurementContext.config.getBoolean(null, ConfigFlags.defaultEventParamsFlag);
        zzbf zzbfVar = this.params;
        if (useEventParams) {
            com.google.android.gms.common.internal.g_2.h(zzrVar);
            consentSettingsRunner.sendDefaultEventParams(measurementService, this.omitParams ? null : zzbfVar, zzrVar);
            return;
        }
        try {
            com.google.android.gms.common.internal.g_2.h(zzrVar);
            // Flag off: the bundle goes straight to the service; a RemoteException is logged, and
            // markServiceUsed is then skipped.
            measurementService.setDefaultEventParams(this.bundle, zzrVar);
            consentSettingsRunner.markServiceUsed();
        } catch (RemoteException e) {
            Logger2 logger22 = appMeasurementContext.logger;
            AppMeasurementContext.requireReady(logger22);
            logger22.errorLog.logWith("Failed to send default event parameters to service", e);
        }
    }
}
