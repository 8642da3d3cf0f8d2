// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the manager of an ad view's creative: the current creative, its listener and the friendly obstructions registered for it.
package org.prebid.mobile.rendering.views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.prebid.mobile.rendering.models.AbstractCreative;
import org.prebid.mobile.rendering.models.internal.InternalFriendlyObstruction;

public class AdViewManager {
    /** Told when the creative is ready to show. */
    public AdViewManagerListener g;
    /** The current creative, if one is loaded. */
    public AbstractCreative h;
    /** The friendly obstructions registered. */
    public final List<InternalFriendlyObstruction> obstructions = new ArrayList<>();

    /** Registers friendly obstructions (null entries are skipped). */
    public void a(InternalFriendlyObstruction[] friendlyObstructions) {
        for (InternalFriendlyObstruction obstruction : Arrays.asList(friendlyObstructions)) {
            if (obstruction != null) {
                obstructions.add(obstruction);
            }
        }
    }

    public interface AdViewManagerListener {
        /** The creative is ready to show. */
        void c();
    }

    public interface AdViewManagerInterstitialDelegate {
    }
}
