// Stand-in for Firebase App Check's token manager (com.google.firebase:firebase-appcheck, not served): its storage and the token restored from it.
package app.appcheck;

public final class AppCheckManager {
    public final TokenStorage storage;
    public CachedToken cachedToken;

    public AppCheckManager(TokenStorage storage) {
        this.storage = storage;
    }
}
