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
    public void hide() {
        // Routes the progress state to the host fragment instead of showing a separate dialog.
        host.setAuthorizationInProgress(false);
    }

    /**
     * Show the progress dialog.
     */
    @Override
    public void show() {
        host.setAuthorizationInProgress(true);
    }

    /**
     * Containing authorization fragment.
     */
    public final AuthorizationFragment host;
}
