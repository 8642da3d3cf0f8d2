// Stand-in for the Open Measurement SDK's ad-session registry (com.iab.omid.library, not served) under the shrunk build's name; no ad session runs here, so it holds none unless one is added.
package registry;

import java.util.ArrayList;
import java.util.Collection;

public final class ProfileTracker {
    public static final ProfileTracker DEFAULT = new ProfileTracker();

    public final Collection<Object> sessions = new ArrayList<>();
}
