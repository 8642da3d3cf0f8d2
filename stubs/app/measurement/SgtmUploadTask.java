// Stand-in for the measurement SDK's request for pending server-side uploads (play-services-measurement internal, merged in the vendored app/measurement code): asks the service for the upload batches of the given targets; the waiter on the reference is woken either way.
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzpc;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class SgtmUploadTask implements Runnable {
    private final ConsentSettingsRunner runner;
    private final AtomicReference reference;
    private final ServiceRequest request;
    private final zzpc targets;

    public SgtmUploadTask(ConsentSettingsRunner runner, AtomicReference reference, ServiceRequest request, zzpc targets) {
        this.runner = runner;
        this.reference = reference;
        this.request = request;
        this.targets = targets;
    }

    @Override
    public void run() {
        synchronized (reference) {
            try {
                MeasurementService service = runner.service;
                if (service == null) {
                    AppMeasurementContext.requireReady(runner.owner.logger);
                    runner.owner.logger.errorLog.logWith("Failed to get upload batches; not connected to service", request.appId);
                    reference.set(Collections.emptyList());
                    return;
                }
                reference.set(service.getUploadBatches(request, targets));
                runner.markServiceUsed();
            } catch (RemoteException e) {
                runner.owner.logger.errorLog.logWith("Failed to get upload batches", e);
                reference.set(Collections.emptyList());
            } finally {
                reference.notifyAll();
            }
        }
    }
}
