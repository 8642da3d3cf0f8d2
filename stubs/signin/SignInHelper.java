// Stands in for Play services' sign-in helper (internal in play-services-auth): the intent of the interactive sign-in and the reading of its result. No sign-in activity of Play services is installed here.
package signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import diagnostics.DebugLog;
import signinapi.SignInResult;

public final class SignInHelper {

    private SignInHelper() {
    }

    public static final DebugLog LOG = new DebugLog("GoogleSignInCommon");

    /** The intent that starts the interactive Google sign-in with these options. */
    public static Intent createSignInIntent(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setPackage(context.getPackageName());
        Bundle config = new Bundle();
        config.putParcelable("config", options);
        intent.putExtra("config", config);
        return intent;
    }

    /** The result the sign-in activity returned; an intent without an account is a failure. */
    public static SignInResult resultFromIntent(Intent intent) {
        if (intent == null) {
            return new SignInResult(null, Status.RESULT_INTERNAL_ERROR);
        }
        Status status = intent.getParcelableExtra("googleSignInStatus");
        GoogleSignInAccount account = intent.getParcelableExtra("googleSignInAccount");
        if (account == null) {
            return new SignInResult(null, status != null ? status : Status.RESULT_INTERNAL_ERROR);
        }
        return new SignInResult(account, Status.RESULT_SUCCESS);
    }
}
