// Stands in for Cloud Firestore's auth credentials provider (Firestore is not served): hands the current token to its listener whenever the auth delegate changes.
package tokens;

import authsource.AuthSource;

public abstract class TokenProvider {

    /** Told the current token. */
    public interface Listener {
        void onValue(Object token);
    }

    /** The auth source the tokens come from; null until it is ready. */
    public AuthSource delegate;

    /** Counts the changes of the user or delegate. */
    public int version;

    public Listener listener;

    /** The current token (no user signed in gives the unauthenticated one). */
    public abstract Object currentToken();
}
