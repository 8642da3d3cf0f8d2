/*
 * Twitter sign-in provider. It supplies Twitter colours and icons and hands the login flow to a
 * TwitterAuthHelper, whose token result is handled by TwitterAuthCallback. The constructor passes
 * its three strings straight to AuthProvider.
 */
package app.login.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.twitterauth.TwitterAuthHelper;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;

import logging.Logger;

import app.oauth.ServiceProvider;


public final class TwitterAuthProvider extends AuthProvider {

    /**
     * Must be assigned before signIn; this class never sets it.
     */
    public TwitterAuthHelper authHelper;

    public TwitterAuthProvider(String twitterKey, String twitterSecret, String linkfordia) {
        super(twitterKey, twitterSecret, linkfordia);
    }

    @Override
    public final String getContentDescription(Context context) {
        return context.getString(R.string.onboarding_authorization_twitter_content_description);
    }

    @Override
    public final int getTextColorRes() {
        return R.color.white;
    }

    @Override
    public final int getLoginBackgroundRes() {
        return R.color.black;
    }

    @Override
    public final int getLoginBackgroundColorRes() {
        return R.color.black;
    }

    @Override
    public final int getColorRes() {
        return R.color.black;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_twitter;
    }

    @Override
    public final int getIdIconRes() {
        return R.drawable.ic_twitter;
    }

    @Override
    public final s00.b_2 signIn(Activity activity, Service service, boolean linkToCurrentAccount, String str, ServiceProvider.SignInCallback signInCallback) {
        // Any exception from starting the request is logged, and its message is passed to onError.
        // This includes a null helper, or a ClassCastException when the activity is not a
        // FragmentActivity. Null is returned either way.
        try {
            authHelper.requestToken((androidx.fragment.app.FragmentActivity) activity, new TwitterAuthCallback(this, service, linkToCurrentAccount, signInCallback, activity));
        } catch (Exception e) {
            Logger.logException(e);
            signInCallback.onError(e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Activity results are ignored here; the outcome reaches the caller only through
     * TwitterAuthCallback.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
