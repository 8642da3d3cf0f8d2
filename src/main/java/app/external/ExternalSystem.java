package app.external;

import android.app.Activity;

import com.evsanor.dravino.android.core.Service;

import app.auth.AuthorizationFlow;
import io.reactivex.disposables.Disposable;

/**
 * An outside system an account can be managed by (e.g. a library's account system): its id, and
 * the sign-in with it for an account, reported to a callback.
 */
public interface ExternalSystem {
    String getId();

    /**
     * Signs {@code externalId} of {@code service} in with this system; {@code interactive} lets it
     * show its own screens. The handle ends the sign-in; null when nothing is running.
     */
    Disposable authorize(Activity activity, Service service, boolean interactive, String externalId,
                         AuthorizationFlow.Callback callback);
}
