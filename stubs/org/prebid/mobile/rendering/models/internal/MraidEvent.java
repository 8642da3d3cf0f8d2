// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: an MRAID command from an ad with its URL argument.
package org.prebid.mobile.rendering.models.internal;

public class MraidEvent {
    /** The command's URL argument. */
    public String b;
}
