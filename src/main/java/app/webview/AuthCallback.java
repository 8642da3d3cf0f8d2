package app.webview;

import android.os.Bundle;

import app.oauth.OAuthDialog;

/**
 * Listener for an OAuthDialog that handles cancel, error and success alike, by logging the same
 * processExternalAuth call on the handler's owner. onComplete does nothing.
 */
public final class AuthCallback implements OAuthDialog.Listener {
    public final AuthHandler handler;

    public AuthCallback(AuthHandler authHandler) {
        this.handler = authHandler;
    }

    @Override
    public void onCancel() {
        this.handler.owner.logCall("TextViewAPI.processExternalAuth()");
    }

    @Override
    public void onError(String str) {
        this.handler.owner.logCall("TextViewAPI.processExternalAuth()");
    }

    @Override
    public void onSuccess(Bundle bundle) {
        this.handler.owner.logCall("TextViewAPI.processExternalAuth()");
    }

    @Override
    public void onComplete() {
    }

}
