// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: an HTML (MRAID) creative shown in a Prebid web view.
package org.prebid.mobile.rendering.models;

import org.prebid.mobile.rendering.listeners.WebViewDelegate;

public class HTMLCreative extends AbstractCreative implements WebViewDelegate {
}
