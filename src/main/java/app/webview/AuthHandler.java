package app.webview;

/**
 * An external sign-in started from a web page: when it ends, the page is told through its API
 * (AuthCallback reports every outcome as the page's processExternalAuth call).
 */
public final class AuthHandler {

    /** The page side: runs one call of the page's script API. */
    public interface Owner {
        void logCall(String call);
    }

    public final Owner owner;

    public AuthHandler(Owner owner) {
        this.owner = owner;
    }
}
