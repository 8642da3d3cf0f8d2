// Stand-in for the Firebase App Check token (com.google.firebase:firebase-appcheck, not served): the token string and when it expires.
package appcheck;

public final class AppCheckToken {
    private final String token;
    private final long expireTimeMillis;

    public AppCheckToken(String token, long expireTimeMillis) {
        this.token = token;
        this.expireTimeMillis = expireTimeMillis;
    }

    public String getToken() {
        return token;
    }

    public long getExpireTimeMillis() {
        return expireTimeMillis;
    }
}
