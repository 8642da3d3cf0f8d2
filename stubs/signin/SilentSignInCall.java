// Stands in for Play services' silent sign-in call (internal in play-services-auth): a pending sign-in result that the API client completes. The API client here never connects, so the call ends failed.
package signin;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.c_2;
import com.google.android.gms.common.api.internal.o0_2;

import signinapi.SignInResult;

public final class SilentSignInCall extends c_2<SignInResult> {
    public final Context context;
    public final GoogleSignInOptions options;

    public SilentSignInCall(o0_2 client, Context context, GoogleSignInOptions options) {
        super(client.g.getMainLooper());
        this.context = context;
        this.options = options;
    }

    @Override
    protected SignInResult createFailedResult(Status status) {
        return new SignInResult(null, status);
    }
}
