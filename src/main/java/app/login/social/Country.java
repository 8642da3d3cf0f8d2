package app.login.social;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The Google API client's connection-failure listener for one sign-in: the attempt ends and the
 * user is told why, unless the calling activity is already finishing.
 */
public final class Country implements GoogleApiClient.OnConnectionFailedListener {
    public final GoogleAuthProvider provider;
    public final Activity activity;

    public Country(GoogleAuthProvider provider, Activity activity) {
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        provider.authInProgress = false;
        if (!activity.isFinishing()) {
            String message = result.getErrorMessage();
            provider.showError(message == null ? result.toString() : message);
        }
    }
}
