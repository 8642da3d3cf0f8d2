// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the content type of a bid's creative, as chosen from an ad unit's formats.
package ad;

public enum AdContentType {
    /** An HTML (banner) creative. */
    HTML,
    /** A VAST video creative. */
    VIDEO,
    /** Any of several formats. */
    MULTIFORMAT
}
