package handlers;

import com.google.gson.JsonElement;

import app.login.social.AuthResponseHandler;
import app.oauth.ServiceProvider;
import io.reactivex.functions.Consumer;

/**
 * Receives the response of a sign-in request and reports it to the sign-in callback held in
 * target; kind 15 is the external-auth response (the authKey and whether the user is new).
 */
public final class CallbackAction implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public CallbackAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // kind 15: the ExternalAuth response, read like every other external sign-in's
        new AuthResponseHandler((ServiceProvider.SignInCallback) target).invoke((JsonElement) value);
    }
}
