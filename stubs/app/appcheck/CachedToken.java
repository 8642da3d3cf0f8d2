// Stand-in for Firebase App Check's default token (com.google.firebase:firebase-appcheck, not served): the token, how long it is valid and when it was received.
package app.appcheck;

import org.json.JSONException;
import org.json.JSONObject;

public final class CachedToken {
    public final String token;
    public final long expiresInMillis;
    public final long receivedAtTimestamp;

    public CachedToken(String token, long expiresInMillis, long receivedAtTimestamp) {
        this.token = token;
        this.expiresInMillis = expiresInMillis;
        this.receivedAtTimestamp = receivedAtTimestamp;
    }

    /** A token stored as JSON ({token, expiresInMillis, receivedAt}); null when it can't be read. */
    public static CachedToken parse(String stored) {
        try {
            JSONObject json = new JSONObject(stored);
            return new CachedToken(json.getString("token"), json.getLong("expiresInMillis"), json.getLong("receivedAt"));
        } catch (JSONException e) {
            return null;
        }
    }
}
