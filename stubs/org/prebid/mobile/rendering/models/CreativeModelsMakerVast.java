// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the maker of creative models from a VAST response: its parsers, configuration and listener; a failure goes to the listener.
package org.prebid.mobile.rendering.models;

import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.parser.AdResponseParserVast;

public class CreativeModelsMakerVast {
    /** Told when the models are ready or failed. */
    public final CreativeModelsMaker.Listener a;
    /** The ad unit configuration. */
    public AdUnitConfiguration b;
    /** The parser of the first (wrapper) response. */
    public AdResponseParserVast c;
    /** The parser of the last (inline) response. */
    public AdResponseParserVast d;
    /** The bid the models are made from. */
    public Object f;
    /** The identifier of the load. */
    public final Object loadIdentifier;
    /** The URL of the video to play. */
    public String videoUrl;

    public CreativeModelsMakerVast(Object loadIdentifier, CreativeModelsMaker.Listener listener) {
        this.loadIdentifier = loadIdentifier;
        this.a = listener;
    }

    /** Sets the URL of the video to play. */
    public void a(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** Reports that no models could be made. */
    public void b(String message) {
        a.b(new Exception(message));
    }
}
