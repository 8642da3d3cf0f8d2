/*
 * Runnable that carries one of five deferred actions, selected by type: reporting a consent-info
 * failure, querying an install referrer service for a package, and three measurement steps that
 * pass a callback along. Those three either enqueue settings or session-id work on the consent
 * settings runner, or answer a session-id request directly. The constructors store their arguments
 * in target and extra in different orders, so each case casts them back to what its constructor
 * put there. Types 2 and 3 share one sequence on the runner: u(), verifyReady(), then
 * buildAppInfo(false) before enqueueing.
 */
package consent;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.consent_sdk.zzg;
import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.p0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

import app.measurement.AppMeasurementContext;
import app.measurement.AppSettings2;
import app.measurement.ConsentSettingsRunner;
import app.measurement.ConsentType;
import measurement.Events;
import app.measurement.InstallReferrerRequest;
import app.measurement.Logger2;
import app.measurement.SessionIdRequest;
import app.measurement.SessionIdRunnable;
import app.measurement.SessionManager;
import app.measurement.SessionTimer;
import app.measurement.SettingsRunnable;
import app.measurement.TaskRunner;

public final class MeasurementTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object extra;

    /**
     * The Serializable argument goes to extra and the last argument to target. Case 3 relies on
     * this, reading an AtomicReference from extra and a SessionIdRequest from target.
     */
    public MeasurementTask(int type, Serializable serializable, Object target) {
        this.type = type;
        this.target = target;
        this.extra = serializable;
    }

    /**
     * Puts the callback in target, where case 2 and the default case read it.
     */
    public MeasurementTask(Object extra, b1_2 callback, int type) {
        this.type = type;
        this.target = callback;
        this.extra = extra;
    }

    /**
     * Always produces type 1, with the referrer service in target and the request in extra.
     */
    public MeasurementTask(InstallReferrerRequest installReferrerRequest, p0_2 referrerService, ServiceConnection serviceConnection) {
        this.type = 1;
        this.target = referrerService;
        this.extra = installReferrerRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:

                FormError error = ((zzg) extra).a();
                ((ConsentInformation.OnConsentInfoUpdateFailureListener) target).onConsentInfoUpdateFailure(error);
                return;
            case 1:
                InstallReferrerRequest installReferrerRequest = (InstallReferrerRequest) extra;
                String str = installReferrerRequest.packageName;
                AppMeasurementContext appMeasurementContext = installReferrerRequest.owner.context;
                TaskRunner taskRunner = appMeasurementContext.taskRunner;
                AppMeasurementContext.checkInitialized(taskRunner);
                taskRunner.u();
                // The request's package name is sent in a Bundle under the key package_name.
                Bundle bundle = new Bundle();
                bundle.putString("package_name", str);
                p0_2 referrerService = (p0_2) target;
                // A null reply is logged as an error, and any exception from the call is caught
                // and logged with its message rather than propagated.
                try {
                    if (referrerService.h(bundle) == null) {
                        Logger2 logger2 = appMeasurementContext.logger;
                        AppMeasurementContext.checkInitialized(logger2);
                        logger2.errorLog.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    Logger2 logger26 = appMeasurementContext.logger;
                    AppMeasurementContext.checkInitialized(logger26);
                    String message = e.getMessage();
                    logger26.errorLog.log("Exception occurred while retrieving the Install Referrer", message);
                }
                TaskRunner taskRunner6 = appMeasurementContext.taskRunner;
                AppMeasurementContext.checkInitialized(taskRunner6);
                taskRunner6.u();
                throw new IllegalStateException("Unexpected call on client side");
            case 2:
                // The dynamite service in extra supplies the runner. The callback in target goes
                // into SettingsRunnable and is used once that queued work runs.
                AppMeasurementDynamiteService appMeasurementDynamiteService = (AppMeasurementDynamiteService) extra;
                ConsentSettingsRunner consentSettingsRunner = appMeasurementDynamiteService.b.getSettingsRunner();
                consentSettingsRunner.u();
                consentSettingsRunner.verifyReady();
                zzr appInfo = consentSettingsRunner.buildAppInfo(false);
                consentSettingsRunner.enqueue(new SettingsRunnable(consentSettingsRunner, appInfo, (b1_2) target));
                return;
            case 3:
                SessionIdRequest sessionIdRequest = (SessionIdRequest) target;
                AppSettings2 appSettings2 = ((AppMeasurementContext) sessionIdRequest.c).settings;
                AppMeasurementContext.checkCreated(appSettings2);
                // Saved parameters are read from settings before the runner work starts. The
                // Bundle is then passed to SessionIdRunnable together with the AtomicReference
                // from extra.
                Bundle savedBundle = appSettings2.savedParams.get();
                ConsentSettingsRunner consentSettingsRunner2 = ((AppMeasurementContext) sessionIdRequest.c).getSettingsRunner();
                consentSettingsRunner2.u();
                consentSettingsRunner2.verifyReady();
                zzr appInfo2 = consentSettingsRunner2.buildAppInfo(false);
                consentSettingsRunner2.enqueue(new SessionIdRunnable(consentSettingsRunner2, (AtomicReference) extra, appInfo2, savedBundle));
                return;
            default:
                SessionIdRequest sessionIdRequest2 = (SessionIdRequest) extra;
                SessionManager sessionManager = ((AppMeasurementContext) sessionIdRequest2.c).sessionManager;
                AppMeasurementContext.checkAttached(sessionManager);
                AppMeasurementContext appMeasurementContext2 = (AppMeasurementContext) sessionManager.c;
                AppSettings2 appSettings22 = appMeasurementContext2.settings;
                AppMeasurementContext.checkCreated(appSettings22);
                Long sessionId;
                // Without analytics storage consent, no session id is read at all and the callback
                // gets null.
                if (!appSettings22.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    Logger2 logger27 = appMeasurementContext2.logger;
                    AppMeasurementContext.checkInitialized(logger27);
                    logger27.debugLog.log("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    AppSettings2 appSettings23 = appMeasurementContext2.settings;
                    AppMeasurementContext.checkCreated(appSettings23);
                    // getClass() only null-checks the clock; the time itself comes from
                    // System.currentTimeMillis.
                    appMeasurementContext2.clock.getClass();
                    // Settings that count as expired at the current time also yield null.
                    if (appSettings23.isExpired(System.currentTimeMillis())) {
                        sessionId = null;
                    } else {
                        SessionTimer sessionTimer = appSettings23.sessionTimer;
                        // A stored value of 0 means no session. For example, a timer holding 0
                        // produces null and callback.h(null), while 1234 produces
                        // sendLong(callback, 1234).
                        sessionId = sessionTimer.get() != 0 ? Long.valueOf(sessionTimer.get()) : null;
                    }
                }
                AppMeasurementContext appMeasurementContext3 = (AppMeasurementContext) sessionIdRequest2.c;
                b1_2 callback = (b1_2) target;
                // Exactly one reply is sent: the id through events when present, otherwise a null
                // through h.
                if (sessionId != null) {
                    Events events = appMeasurementContext3.events;
                    AppMeasurementContext.checkCreated(events);
                    events.sendLong(callback, sessionId);
                    return;
                }
                try {
                    callback.h(null);
                    return;
                } catch (RemoteException e2) {
                    Logger2 logger28 = appMeasurementContext3.logger;
                    AppMeasurementContext.checkInitialized(logger28);
                    logger28.errorLog.log("getSessionId failed with exception", e2);
                    return;
                }
        }
    }
}
