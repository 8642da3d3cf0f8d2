// Stands in for Play services' sign-in Storage (internal in play-services-auth): the saved sign-in of the last session. No Play services sign-in runs in this build, so nothing is ever saved and both values stay null.
package signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInStore {
    private static SignInStore instance;

    /** The options of the saved sign-in; null when none is saved. */
    public GoogleSignInOptions savedOptions;

    /** The saved signed-in account; null when none is saved. */
    public GoogleSignInAccount savedAccount;

    private SignInStore() {
    }

    public static synchronized SignInStore getInstance(Context context) {
        if (instance == null) {
            instance = new SignInStore();
        }
        return instance;
    }
}
