// Stand-in for the Android transport runtime's TransportContext (not served by the registry): which backend stored events go to, and in which delivery class.
package eventmodel;

import eventtypes.ProfileType;

public final class AnalyticsProfileKey {
    public final String backendName;
    public final ProfileType type;

    public AnalyticsProfileKey(String backendName, ProfileType type) {
        this.backendName = backendName;
        this.type = type;
    }

    /** The same backend in another delivery class. */
    public AnalyticsProfileKey forType(ProfileType type) {
        return new AnalyticsProfileKey(backendName, type);
    }
}
