// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the MRAID playVideo command.
package org.prebid.mobile.rendering.mraid.methods;

public class MraidPlayVideo {
}
