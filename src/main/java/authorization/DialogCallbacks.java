package authorization;

import app.auth2.DeviceAuthController;

/**
 * A wrapper class for authorization progress callbacks.
 */
public final class DialogCallbacks implements DeviceAuthController.AuthProgressView {

    /**
     * Construct an instance of this class.
     *
     * @param host the enclosing AuthorizationFragment instance.
     */
    public DialogCallbacks(AuthorizationFragment host) {
        this.host = host;
    }

    /**
     * Dismiss the progress dialog.
     */
    @Override
    public void onDismiss() {
        // Routes the progress state to the host fragment instead of showing a separate dialog.
        AuthorizationFragment.setLoading(host, false);
    }

    /**
     * Show the progress dialog.
     */
    @Override
    public void show() {
        AuthorizationFragment.setLoading(host, true);
    }

    /**
     * Containing authorization fragment.
     */
    public final AuthorizationFragment host;
}
