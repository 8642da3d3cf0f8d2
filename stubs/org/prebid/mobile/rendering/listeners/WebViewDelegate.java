// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the type of the object a Prebid web view reports to (its creative).
package org.prebid.mobile.rendering.listeners;

public interface WebViewDelegate {
}
