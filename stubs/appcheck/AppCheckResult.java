// Stand-in for the Firebase App Check token result (com.google.firebase:firebase-appcheck, not served): a token, or the error that stood in its way.
package appcheck;

import com.google.firebase.FirebaseException;

public final class AppCheckResult {
    private final String token;
    private final FirebaseException error;

    public AppCheckResult(String token, FirebaseException error) {
        this.token = token;
        this.error = error;
    }

    public String getToken() {
        return token;
    }

    public FirebaseException getError() {
        return error;
    }
}
