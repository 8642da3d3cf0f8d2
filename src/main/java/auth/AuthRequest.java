package auth;

/**
 * A request for an authorization key.
 */
public final class AuthRequest {
    private AuthRequest() {
    }

    /** Told the outcome: the key (and whether the user is new), or the error. */
    public interface Callback {
        void onAuthorized(String authKey, boolean isNewUser);

        void onError(String message);
    }
}
