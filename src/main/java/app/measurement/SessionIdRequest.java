package app.measurement;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Talks to the analytics client for one app: asks it for the current session id and logs events
 * through it.
 */
public class SessionIdRequest {

    public final FirebaseAnalytics analytics;

    /** The measurement context the vendored measurement tasks reach through this request, once one is paired with it. */
    public AppMeasurementContext owner;

    /** The id of the current analytics session, once the client has answered; null before. */
    public volatile Long sessionId;

    public SessionIdRequest(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    /** Asks the client for the session id; the answer is kept in {@link #sessionId}. */
    public void execute() {
        Task<Long> task = analytics.getSessionId();
        task.addOnSuccessListener(id -> sessionId = id);
    }

    /**
     * Logs one event. The client stamps events itself, so the origin, the two delivery flags and
     * the timestamp are not passed on.
     */
    public void logEvent(String origin, String name, Bundle params, boolean immediate, boolean checkConsent, long timestampMillis) {
        analytics.logEvent(name, params);
    }

    /**
     * Applies consent given as a Bundle of consent type names ("ad_storage", "analytics_storage",
     * "ad_user_data", "ad_personalization") to "granted" or "denied"; other keys and values are
     * ignored. The client stamps the change itself, so source and timestamp are not passed on.
     */
    public void setConsent(Bundle consent, int source, long timestampMillis) {
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> settings = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        for (FirebaseAnalytics.ConsentType type : FirebaseAnalytics.ConsentType.values()) {
            String value = consent.getString(type.name().toLowerCase(Locale.ROOT));
            if ("granted".equals(value)) {
                settings.put(type, FirebaseAnalytics.ConsentStatus.GRANTED);
            } else if ("denied".equals(value)) {
                settings.put(type, FirebaseAnalytics.ConsentStatus.DENIED);
            }
        }
        if (!settings.isEmpty()) {
            analytics.setConsent(settings);
        }
    }
}
