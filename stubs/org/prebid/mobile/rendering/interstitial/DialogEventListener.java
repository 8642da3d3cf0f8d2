// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the listener told of an ad dialog's events.
package org.prebid.mobile.rendering.interstitial;

public interface DialogEventListener {
    void b(EventType type);

    enum EventType {
        SHOWN,
        CLOSED,
        MUTE,
        UNMUTE
    }
}
