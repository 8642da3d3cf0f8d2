/*
 * Groups three unrelated worker jobs, selected by the kind given to the constructor, which also
 * fixes the types that target and parcelable must have. Kind 0 drains queued upload batches, may
 * flush pending work, and may start an immediate client-side upload. Kind 1 builds an expiry event
 * from a bundle and hands a conditional-property update to the consent runner. Any other kind
 * passes a disconnected component name to the runner of a service holder. A kind paired with the
 * wrong argument types fails with a ClassCastException when run.
 */
package app.measurement;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Parcelable;

import diagnostics.ErrorLogger;

import time.Clock;

import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzjp;
import com.google.android.gms.measurement.internal.zzqb;
import com.google.android.gms.measurement.internal.zzr;

public final class ConfigTask implements Runnable {
    /**
     * 0, 1 or any other value; it selects the branch in run and the casts applied to target and
     * parcelable.
     */
    public final int kind;
    public final Parcelable parcelable;
    public final Object target;

    public ConfigTask(Object obj, Parcelable parcelable, int i) {
        this.kind = i;
        this.parcelable = parcelable;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                zzjp zzjpVar = (zzjp) this.target;
                zzjpVar.b.ensureStarted();
                MeasurementCore measurementCore = zzjpVar.b;
                ErrorLogger.check(measurementCore);
                zzr zzrVar = (zzr) this.parcelable;
                com.google.android.gms.common.internal.g_2.h(zzrVar);
                String str = zzrVar.b;
                com.google.android.gms.common.internal.g_2.e(str);
                // With the time-based flag on, uploads are limited by a batch count and a time
                // cutoff rather than by this app id.
                if (measurementCore.config().getBoolean(null, ConfigFlags.timeBasedUploadFlag)) {
                    ((Clock) measurementCore.clock()).getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    int maxBatches = measurementCore.config().getInt(null, ConfigFlags.maxUploadBatches);
                    measurementCore.config();
                    // The cutoff is now minus the configured window; e.g. now 100000 ms with a
                    // 30000 ms window gives 70000, used for every uploadBatch call.
                    long longValue = currentTimeMillis - ((Long) ConfigFlags.uploadWindowMillis.get(null)).longValue();
                    // The loop body is empty: it stops after maxBatches calls or as soon as
                    // uploadBatch returns false.
                    for (int i = 0; i < maxBatches && measurementCore.uploadBatch(longValue, null); i++) {
                    }
                } else {
                    measurementCore.config();
                    int intValue = ((Integer) ConfigFlags.maxUploadAttempts.get(null)).intValue();
                    // Same stopping rule, but uploads are restricted to this app id with a zero
                    // cutoff, and the cap comes from maxUploadAttempts.
                    for (int i2 = 0; i2 < intValue && measurementCore.uploadBatch(0L, str); i2++) {
                    }
                }
                if (measurementCore.config().getBoolean(null, ConfigFlags.flushOnBackgroundFlag)) {
                    // flushPending runs only after the worker-thread check.
                    measurementCore.scheduler().checkOnWorkerThread();
                    measurementCore.flushPending();
                }
                if (measurementCore.config().getBoolean(null, ConfigFlags.sgtmBackgroundFlag)) {
                    com.google.android.gms.internal.measurement.y5_2 uploadEligibility = com.google.android.gms.internal.measurement.y5_2.zzb(zzrVar.H);
                    UploadManager uploadManager = measurementCore.uploadManager;
                    uploadManager.checkOnWorkerThread();
                    // A client upload needs the client flag, a CLIENT_UPLOAD_ELIGIBLE status
                    // decoded from the request, and an app id that is not excluded; otherwise the
                    // case returns without uploading.
                    if (((AppMeasurementContext) uploadManager.owner).config.getBoolean(null, ConfigFlags.sgtmClientUploadFlag) && uploadEligibility == com.google.android.gms.internal.measurement.y5_2.CLIENT_UPLOAD_ELIGIBLE && !UploadManager.isExcluded(str)) {
                        ConfigSource configSource = uploadManager.host.configSource;
                        MeasurementCore.checkComponent(configSource);
                        com.google.android.gms.internal.measurement.e4_2 uploadConfig = configSource.getUploadConfig(str);
                        // With no stored upload config, or with either of its checks failing, the
                        // case returns without uploading.
                        if (uploadConfig != null && uploadConfig.M() && !uploadConfig.A().w().isEmpty()) {
                            measurementCore.logger().debugLog.logWith("[sgtm] Going background, trigger client side upload. appId", str);
                            ((Clock) measurementCore.clock()).getClass();
                            // The upload is started with the current wall-clock time.
                            measurementCore.triggerUpload(System.currentTimeMillis(), str);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SessionIdRequest sessionIdRequest = (SessionIdRequest) this.target;
                sessionIdRequest.checkOnWorkerThread();
                sessionIdRequest.checkInitialized();
                Bundle bundle = (Bundle) this.parcelable;
                com.google.android.gms.common.internal.g_2.h(bundle);
                String string = bundle.getString("name");
                com.google.android.gms.common.internal.g_2.e(string);
                AppMeasurementContext appMeasurementContext = (AppMeasurementContext) sessionIdRequest.owner;
                // When measurement is disabled, the property is kept and only a debug line is
                // logged.
                if (appMeasurementContext.isEnabled()) {
                    // The property value carries the bundle's name with a zero timestamp and an
                    // empty string.
                    zzqb zzqbVar = new zzqb(0L, null, string, "");
                    zzbh zzbhVar;
                    try {
                        EventDispatcher eventDispatcher = appMeasurementContext.dispatcher;
                        AppMeasurementContext.requireInitialized(eventDispatcher);
                        bundle.getString("app_id");
                        // Builds the expired event from the bundle; an IllegalArgumentException
                        // from createEvent ends the job without updating the property.
                        zzbhVar = eventDispatcher.createEvent(bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), "", bundle.getLong("creation_timestamp"), true);
                    } catch (IllegalArgumentException unused) {
                        return;
                    }
                    // The update combines the bundle's app id, creation time, active flag, trigger
                    // name, trigger timeout and time to live with the expired event built above.
                    appMeasurementContext.consentRunner().updateConditionalProperty(new zzai(bundle.getString("app_id"), "", zzqbVar, bundle.getLong("creation_timestamp"), bundle.getBoolean("active"), bundle.getString("trigger_event_name"), null, bundle.getLong("trigger_timeout"), null, bundle.getLong("time_to_live"), zzbhVar));
                    return;
                }
                Logger2 logger2 = appMeasurementContext.logger;
                AppMeasurementContext.requireReady(logger2);
                logger2.debugLog.log("Conditional property not cleared since app measurement is disabled");
                return;
            default:
                // Default branch: the target must be a ServiceHolder and the parcelable a
                // ComponentName.
                ConsentSettingsRunner.onServiceDisconnected(((ServiceHolder) this.target).runner, (ComponentName) this.parcelable);
                return;
        }
    }
}
