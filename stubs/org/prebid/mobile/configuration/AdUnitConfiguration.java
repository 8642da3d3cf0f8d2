// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the configuration of an ad unit (formats, size, full-screen display properties).
package org.prebid.mobile.configuration;

import java.util.EnumSet;

import org.prebid.mobile.api.data.AdFormat;

public class AdUnitConfiguration {
    /** The configuration id. */
    public String a;
    /** Whether the ad is shown as a companion of a video. */
    public boolean e;
    /** The ad size as "WIDTHxHEIGHT". */
    public String p;
    /** The formats asked for. */
    public final EnumSet<AdFormat> adFormats = EnumSet.noneOf(AdFormat.class);
    /** The full-screen display properties. */
    public DisplayProperties C = new DisplayProperties();

    /** Adds a format to ask for. */
    public void b(AdFormat format) {
        adFormats.add(format);
    }

    public static final class DisplayProperties {
        /** The screen orientation the ad asks for (an ActivityInfo constant; -1 leaves it unset). */
        public int d = -1;

        /** Restores the default display properties. */
        public void a() {
            d = -1;
        }
    }
}
