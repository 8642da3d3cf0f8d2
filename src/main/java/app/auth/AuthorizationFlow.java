package app.auth;

import app.oauth.ServiceProvider;

/**
 * A sign-in with an outside account system run for one order or item. Its callback is a sign-in
 * callback that is also told when the user gave up.
 */
public interface AuthorizationFlow {
    interface Callback extends ServiceProvider.SignInCallback {
        void onCancel();
    }
}
