// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the listener told the outcome of extracting a VAST response.
package org.prebid.mobile.rendering.loading;

import org.prebid.mobile.rendering.models.internal.VastExtractorResult;

public class VastParserExtractor {
    public interface Listener {
        void b(VastExtractorResult result);
    }
}
