package app.measurement;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Talks to the analytics client for one app: asks it for the current session id and logs events
 * through it.
 */
public class SessionIdRequest {

    public final FirebaseAnalytics analytics;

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
}
