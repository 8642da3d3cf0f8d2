// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the maker of creative models from a bid response: its bid, listener and configuration.
package org.prebid.mobile.rendering.models;

import org.prebid.mobile.configuration.AdUnitConfiguration;

public class CreativeModelMakerBids {
    /** The bid the models are made from. */
    public Object a;
    /** Told when the models are ready or failed. */
    public CreativeModelsMaker.Listener b;
    /** The ad unit configuration. */
    public AdUnitConfiguration d;
}
