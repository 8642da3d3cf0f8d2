// Stand-in for the Firebase App Check client's token state (com.google.firebase:firebase-appcheck, not served): the token cached by the App Check instance; no provider is installed here, so none is ever cached.
package appcheck;

public final class AppCheckState {
    /** The last token the provider gave, null while none was obtained. */
    public AppCheckToken currentToken;

    /** A token is valid while it is cached and not yet expired. */
    public boolean hasValidToken() {
        return currentToken != null && currentToken.getExpireTimeMillis() > System.currentTimeMillis();
    }
}
