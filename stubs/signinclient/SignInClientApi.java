// Stands in for Play services' SignIn.API and SignIn.CLIENT_BUILDER (internal in play-services-base): the API descriptor of the sign-in client options. No client of it ever connects here.
package signinclient;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;

public final class SignInClientApi {

    private SignInClientApi() {
    }

    public static final SignInClientBuilder CLIENT_BUILDER = new SignInClientBuilder();

    /** The sign-in client API; its options are SignInClientOptions. */
    public static final a_2<SignInClientOptions> API = new a_2<>("SignIn.API", new a_2.a_3() {
        @Override
        public a_2.e_2 b(Context context, Looper looper, Object clientSettings, Object options,
                         Object connectionCallbacks, Object connectionFailedListener) {
            return () -> false;
        }
    }, new a_2.f_2());
}
