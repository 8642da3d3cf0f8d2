/*
 * Runs one of two worker jobs chosen by kind. Kind 0 asks the consent runner to run an upload
 * request for the SGTM_CLIENT target on the service, and passes the shared reference to the task
 * it queues. Any other kind reads a test integer setting for the app into the reference and wakes
 * a waiting thread.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzpc;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class ResultTask implements Runnable {
    public final int kind;
    public final SessionIdRequest sessionIdRequest;
    public final AtomicReference reference;

    public ResultTask(SessionIdRequest sessionIdRequest, AtomicReference atomicReference, int i) {
        this.kind = i;
        this.sessionIdRequest = sessionIdRequest;
        this.reference = atomicReference;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ConsentSettingsRunner runner = ((AppMeasurementContext) this.sessionIdRequest.owner).consentRunner();
                UploadTarget uploadTarget = UploadTarget.SGTM_CLIENT;
                // The request lists exactly one target id, the value of SGTM_CLIENT.
                ArrayList arrayList = new ArrayList(1);
                arrayList.add(Integer.valueOf(uploadTarget.getValue()));
                zzpc zzpcVar = new zzpc(arrayList);
                runner.checkOnWorkerThread();
                runner.checkInitialized();
                // The request is built only after the worker-thread and initialization checks
                // pass.
                runner.runOnService(new SgtmUploadTask(runner, this.reference, runner.buildRequest(false), zzpcVar));
                return;
            default:
                AtomicReference atomicReference = this.reference;
                // Synchronizing on the reference makes notify legal; the finally block wakes a
                // waiting thread even if reading the setting throws.
                synchronized (atomicReference) {
                    try {
                        AppMeasurementContext context = (AppMeasurementContext) this.sessionIdRequest.owner;
                        atomicReference.set(context.config.getInt(context.appInfo().getAppId(), ConfigFlags.testIntFlag));
                    } finally {
                        this.reference.notify();
                    }
                }
                return;
        }
    }
}
