/*
 * Runs one of three worker jobs selected by taskType: queuing trigger records that are newer than
 * their stored timestamps, reading a test setting into an AtomicReference for a thread waiting on
 * it, or reporting to a callback whether collection is enabled. The first constructor takes the
 * kind from the caller; the second fixes it at 2 for the callback case. Cases 0 and 1 expect a
 * SessionIdRequest as subject. Case 2 expects the service as payload and a callback as subject.
 */
package app.measurement;

import android.os.Build;
import android.util.SparseArray;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzov;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class DynamiteTask implements Runnable {
    public final int taskType;
    public final Object subject;
    public final Object payload;

    public DynamiteTask(SessionIdRequest sessionIdRequest, Object obj, int i) {
        this.taskType = i;
        this.subject = sessionIdRequest;
        this.payload = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0:
                SessionIdRequest sessionIdRequest = (SessionIdRequest) this.subject;
                sessionIdRequest.checkOnWorkerThread();
                // Below SDK level 30 the list is ignored, and nothing is queued or flushed.
                if (Build.VERSION.SDK_INT >= 30) {
                    AppSettings2 appSettings2 = ((AppMeasurementContext) sessionIdRequest.owner).settings;
                    AppMeasurementContext.requireInitialized(appSettings2);
                    SparseArray timestamps = appSettings2.loadTimestamps();
                    Iterator it = ((List) this.payload).iterator();
                    while (it.hasNext()) {
                        zzov zzovVar = (zzov) it.next();
                        int i = zzovVar.d;
                        // Only queue entries that are newer than the stored timestamp for their id.
                        if (!timestamps.contains(i) || ((Long) timestamps.get(i)).longValue() < zzovVar.c) {
                            sessionIdRequest.getPendingTriggers().add(zzovVar);
                        }
                    }
                    // Flushes after the whole list is processed, even when no entry was queued.
                    sessionIdRequest.flushPendingTriggers();
                    return;
                }
                return;
            case 1:
                AtomicReference atomicReference = (AtomicReference) this.payload;
                // Holding the reference's monitor makes notify legal, and a waiting thread sees
                // the new value once it wakes.
                synchronized (atomicReference) {
                    try {
                        // The setting is looked up for the app id; notify sits in finally, so a
                        // waiting thread is woken even if the lookup throws.
                        AppMeasurementContext context = (AppMeasurementContext) ((SessionIdRequest) this.subject).owner;
                        atomicReference.set(context.config.getSetting(context.appInfo().getAppId(), ConfigFlags.testSettingFlag));
                    } finally {
                        ((AtomicReference) this.payload).notify();
                    }
                }
                return;
            default:
                AppMeasurementDynamiteService appMeasurementDynamiteService = (AppMeasurementDynamiteService) this.payload;
                EventDispatcher eventDispatcher = appMeasurementDynamiteService.b.dispatcher;
                AppMeasurementContext.requireInitialized(eventDispatcher);
                boolean z = false;
                AppMeasurementContext appMeasurementContext = appMeasurementDynamiteService.b;
                // A null collectionEnabled is reported as false, the same as an explicit false.
                if (appMeasurementContext.collectionEnabled != null && appMeasurementContext.collectionEnabled.booleanValue()) {
                    z = true;
                }
                eventDispatcher.sendBoolean((com.google.android.gms.internal.measurement.b1_2) this.subject, z);
                return;
        }
    }

    /**
     * Fixes the kind at 2, so run reports the collection flag to this callback.
     */
    public DynamiteTask(AppMeasurementDynamiteService appMeasurementDynamiteService, com.google.android.gms.internal.measurement.b1_2 b1_2Var) {
        this.taskType = 2;
        this.payload = appMeasurementDynamiteService;
        this.subject = b1_2Var;
    }
}
