// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the listener told the actions of local broadcasts for an ad.
package org.prebid.mobile.rendering.utils.broadcast.local;

public class EventForwardingLocalBroadcastReceiver {
    public interface EventForwardingBroadcastListener {
        void c(String action);
    }
}
