// Stand-in for the OM SDK's ad session (com.iab.omid.library, not served here), under the name the code gives it: its lifecycle flags and session context.
package jl;

public class Country {
    /** Set once the session has started. */
    public boolean started;
    /** Set once the session has finished. */
    public boolean finished;
    public final SessionContext sessionContext;

    public Country(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    /** Who reports the impressions of the session. */
    public static final class SessionContext {
        public final Object impressionOwner;

        public SessionContext(Object impressionOwner) {
            this.impressionOwner = impressionOwner;
        }
    }
}
