// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the outcome of extracting a VAST response: its load id, the error or the parsers.
package org.prebid.mobile.rendering.models.internal;

import org.prebid.mobile.rendering.parser.AdResponseParserVast;

public class VastExtractorResult {
    /** The identifier of the load. */
    public Object a;
    /** Why the extraction failed, if it did. */
    public Exception b;
    /** The parsers of the responses, wrapper first. */
    public AdResponseParserVast[] c;
}
