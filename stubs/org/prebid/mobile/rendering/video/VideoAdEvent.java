// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the events of a video ad, in the order of the VAST tracking event names.
package org.prebid.mobile.rendering.video;

public class VideoAdEvent {
    public enum Event {
        AD_START,
        AD_FIRSTQUARTILE,
        AD_MIDPOINT,
        AD_THIRDQUARTILE,
        AD_COMPLETE,
        AD_MUTE,
        AD_UNMUTE,
        AD_PAUSE,
        AD_RESUME,
        AD_FULLSCREEN,
        AD_EXITFULLSCREEN,
        AD_CREATIVEVIEW,
        AD_CLOSE,
        AD_SKIP,
        AD_IMPRESSION,
        AD_CLICK,
        AD_ERROR
    }
}
