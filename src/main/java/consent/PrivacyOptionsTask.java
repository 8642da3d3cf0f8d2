/*
 * Runnable with three deferred actions selected by type: reporting that the privacy options form
 * is still loading, disconnecting a messenger client with a binding timeout message, and pushing
 * storage consent settings to the measurement service. Type 0 reports through a dismissed
 * listener, type 1 works under the messenger client's lock, and other types use the service held
 * by a ConsentSettingsRunner.
 */
package consent;

import android.os.RemoteException;

import com.google.android.gms.internal.consent_sdk.zzg;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import ipc.MessengerClient;

import app.measurement.AppMeasurementContext;
import app.measurement.ConsentSettingsRunner;
import app.measurement.Logger2;
import app.measurement.MeasurementService;

public final class PrivacyOptionsTask implements Runnable {
    public final int type;
    public final Object target;

    public PrivacyOptionsTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.type) {
            case 0:
                FormError error = new zzg(3, "Privacy options form is being loading. Please try again later.").a();
                ((ConsentForm.OnConsentFormDismissedListener) this.target).onConsentFormDismissed(error);
                return;
            case 1:
                MessengerClient messengerClient = (MessengerClient) this.target;
                // The state check and disconnect run under the client's monitor, so other code
                // synchronized on the same client cannot change the state between them. Any state
                // other than 1 leaves the client as it is.
                synchronized (messengerClient) {
                    if (messengerClient.state == 1) {
                        messengerClient.disconnect(1, "Timed out while binding");
                    }
                }
                return;
            default:
                ConsentSettingsRunner consentSettingsRunner = (ConsentSettingsRunner) this.target;
                MeasurementService measurementService = consentSettingsRunner.service;
                AppMeasurementContext appMeasurementContext = (AppMeasurementContext) consentSettingsRunner.owner;
                // With no service, the failure is only logged and nothing is sent.
                if (measurementService == null) {
                    Logger2 logger2 = appMeasurementContext.logger;
                    AppMeasurementContext.requireReady(logger2);
                    logger2.errorLog.log("Failed to send storage consent settings to service");
                    return;
                }
                try {
                    measurementService.setConsentSettings(consentSettingsRunner.buildRequest(false));
                    // markServiceUsed runs only after setConsentSettings returns. A
                    // RemoteException skips it and is logged.
                    consentSettingsRunner.markServiceUsed();
                    return;
                } catch (RemoteException e) {
                    Logger2 logger22 = appMeasurementContext.logger;
                    AppMeasurementContext.requireReady(logger22);
                    logger22.errorLog.logWith("Failed to send storage consent settings to the service", e);
                    return;
                }
        }
    }
}
