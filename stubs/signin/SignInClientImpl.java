// Stands in for Play services' Google sign-in client (internal in play-services-auth): keeps the options it was built with. It is never connected here: Play services' sign-in does not run in this build.
package signin;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.a_2;

public final class SignInClientImpl implements a_2.e_2 {
    /** The options the client signs in with. */
    public final GoogleSignInOptions options;

    public SignInClientImpl(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The Google sign-in client is the one client that provides sign-in. */
    @Override
    public boolean providesSignIn() {
        return true;
    }
}
