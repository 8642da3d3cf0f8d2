/*
 * Handles the token that a Twitter sign-in delivers. Given a twitter4j AccessToken, it joins the
 * token and its secret with "$" and asks AuthProvider.requestAuthorization to authorize the
 * provider's id for signup. Given null, it reports an authorization error to the sign-in callback.
 */
package app.login.social;

import android.app.Activity;

import app.books2.ClientConfig.ConfigAction;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;

import functions.SingleArgFunction;

import app.oauth.ServiceProvider;

import util.StringUtils;

import twitter4j.auth.AccessToken;

public final class TwitterAuthCallback implements SingleArgFunction {

    public final TwitterAuthProvider provider;
    public final Service service;
    public final boolean linkToCurrentAccount;
    public final ServiceProvider.SignInCallback callback;
    public final Activity activity;

    public TwitterAuthCallback(TwitterAuthProvider provider, Service service, boolean linkToCurrentAccount, ServiceProvider.SignInCallback callback, Activity activity) {
        this.provider = provider;
        this.service = service;
        this.linkToCurrentAccount = linkToCurrentAccount;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object twitterAuthToken) {
        twitter4j.auth.AccessToken accessToken = (AccessToken) twitterAuthToken;
        AuthProvider authProvider = provider;
        ServiceProvider.SignInCallback signInCallback = callback;
        if (accessToken != null) {
            String token = StringUtils.concat(accessToken.getToken(), "$", accessToken.getTokenSecret());
            AuthProvider.requestAuthorization(service, authProvider.id, token, ConfigAction.signup, linkToCurrentAccount, signInCallback);
        } else {
            signInCallback.onError(activity.getString(R.string.error_user_authorization));
        }
        return null;
    }
}
