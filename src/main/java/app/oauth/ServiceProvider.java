package app.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.dravino.android.core.Service;

/**
 * Contract for a sign-in provider. CancelableCallback and DismissibleCallback both extend
 * SignInCallback, so one callback parameter can carry either extra notice alongside success and
 * error.
 */
public interface ServiceProvider {
    public interface CancelableCallback extends SignInCallback {
        void onCancelled();
    }

    public interface DismissibleCallback extends SignInCallback {
        void dismiss();
    }

    public interface SignInCallback {
        void onError(String exception);

        void onSuccess(String token, boolean isMobileUser);
    }

    s00.b_2 signIn(Activity activity, Service service, SignInCallback signInCallback);

    void reset();

    String getContentDescription(Context context);

    int getTextColorRes();

    int getIconRes();

    int getLoginBackgroundRes();

    String getId();

    int getLoginBackgroundColorRes();

    int getIdIconRes();

    String getOnboardingTitle();

    String getTitle();

    boolean isEnabled();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    s00.b_2 signIn(Activity activity, Service service, boolean linkToCurrentAccount, String command, SignInCallback callback);

    void setRequiresLogin(boolean requiresLogin);

    int getColorRes();

    boolean isRequiresLogin();

    /** Whether this system is the primary one of the config section that listed it last. */
    boolean getPrimary();

    void setPrimary(boolean primary);
}
