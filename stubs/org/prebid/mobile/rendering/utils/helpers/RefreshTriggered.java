// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the type of an object an ad refresh is triggered on.
package org.prebid.mobile.rendering.utils.helpers;

public interface RefreshTriggered {
}
