package app.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.dravino.android.core.Service;

/**
 * Contract for a sign-in provider. CompletionCallback and ProgressCallback both extend
 * SignInCallback, so one callback parameter can carry either extra notice alongside success and
 * error.
 */
public interface ServiceProvider {
    public interface CompletionCallback extends SignInCallback {
        void onComplete();
    }

    public interface ProgressCallback extends SignInCallback {
        void onProgress();
    }

    public interface SignInCallback {
        void onError(String exception);

        void onSuccess(String token, boolean isMobileUser);
    }

    s00.b_2 authorize(Activity activity, Service service, SignInCallback signInCallback);

    void cancel();

    String getDescription(Context context);

    int getFlags();

    int getIconRes();

    int getIndex();

    String getId();

    int getLabelRes();

    int getMinVersion();

    String getSignInUrl();

    String getTitle();

    boolean isEnabled();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    s00.b_2 refresh(Activity activity, Service service, boolean isSignedIn, String token, SignInCallback callback);

    void setLoading(boolean isLoading);

    int getRequestCode();
}
