// Stands in for Play services' GoogleSignInResult under the name the tree gives it (its fields are internal in the served play-services-auth): the signed-in account, if any, and the status of the attempt.
package signinapi;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class SignInResult implements Result {
    /** The account; null when the sign-in failed. */
    public final GoogleSignInAccount account;
    public final Status status;

    public SignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
