/*
 * Applies consent settings from a bundle with a timestamp, but only when the app has no Google app
 * id; when one is present, it only logs that developer consent is used.
 */
package app.measurement;

import android.os.Bundle;
import android.text.TextUtils;

public final class ConsentUploadTask implements Runnable {
    public final SessionIdRequest sessionIdRequest;
    public final Bundle consent;
    public final long timestamp;

    public ConsentUploadTask(SessionIdRequest sessionIdRequest, Bundle bundle, long j) {
        this.sessionIdRequest = sessionIdRequest;
        this.consent = bundle;
        this.timestamp = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SessionIdRequest sessionIdRequest = this.sessionIdRequest;
        // An empty or null Google app id lets the consent be applied with source value 0 and the
        // task's timestamp.
        if (TextUtils.isEmpty(((AppMeasurementContext) sessionIdRequest.owner).appInfo().getGoogleAppId())) {
            sessionIdRequest.setConsent(this.consent, 0, this.timestamp);
            return;
        }
        Logger2 logger2 = ((AppMeasurementContext) sessionIdRequest.owner).logger;
        AppMeasurementContext.requireReady(logger2);
        logger2.infoLog.log("Using developer consent only; google app id found");
    }
}
