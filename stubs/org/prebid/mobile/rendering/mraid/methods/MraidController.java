// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the listener told when an MRAID display action is complete.
package org.prebid.mobile.rendering.mraid.methods;

public class MraidController {
    public interface DisplayCompletionListener {
        void b();
    }
}
