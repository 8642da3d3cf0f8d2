// Stands in for Play services' Auth.GOOGLE_SIGN_IN_API and its client key (internal in play-services-auth): the API descriptor whose builder makes a SignInClientImpl. No client of it ever connects here.
package gauth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.a_2;

import java.util.ArrayList;
import java.util.List;

import signin.SignInClientImpl;

public final class AuthApis {

    private AuthApis() {
    }

    /** The key the sign-in client is filed under in an API client. */
    public static final a_2.f_2 CLIENT_KEY = new a_2.f_2();

    /** The Google sign-in API: its options are GoogleSignInOptions. */
    public static final a_2<GoogleSignInOptions> SIGN_IN_API = new a_2<>("Auth.GOOGLE_SIGN_IN_API", new a_2.a_3() {
        @Override
        public List<Scope> a(Object options) {
            // The scopes the sign-in options ask for.
            return options == null ? new ArrayList<>() : ((GoogleSignInOptions) options).getScopes();
        }

        @Override
        public a_2.e_2 b(Context context, Looper looper, Object clientSettings, Object options,
                         Object connectionCallbacks, Object connectionFailedListener) {
            return new SignInClientImpl((GoogleSignInOptions) options);
        }
    }, CLIENT_KEY);
}
