// Stand-in for the Open Measurement SDK's registry of ad sessions' tracked views (com.iab.omid.library, not served); no ad session runs here, so it holds none unless one is added.
package registry;

import adsession.TrackedView;

import java.util.ArrayList;
import java.util.Collection;

public final class OverlayRegistry {
    public static final OverlayRegistry instance = new OverlayRegistry();

    public final Collection<TrackedView> trackedViews = new ArrayList<>();

    private OverlayRegistry() {
    }
}
