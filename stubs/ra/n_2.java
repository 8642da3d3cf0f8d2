// Stand-in for com.auth0.android.provider.WebAuthProvider's pending-login manager (auth0 2.10.2; internal there): c.a0(error) fails the login in progress, handed on to the real provider.
package ra;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.provider.WebAuthProvider;

public final class n_2 {
    /** The login in progress. */
    public static final Manager c = new Manager();

    private n_2() {
    }

    public static final class Manager {
        /** Fails the login in progress with the error. */
        public void a0(AuthenticationException error) {
            WebAuthProvider.INSTANCE.failure$auth0_release(error);
        }
    }
}
