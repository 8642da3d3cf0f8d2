// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: a parsed VAST response as the creative-model maker reads it (ads, creatives, media, trackings, companions); no VAST is fetched or parsed here.
package org.prebid.mobile.rendering.parser;

import java.util.ArrayList;
import java.util.List;

import org.prebid.mobile.rendering.video.vast.AdVerifications;
import org.prebid.mobile.rendering.video.vast.Companion;

public class AdResponseParserVast {
    /** The VAST document. */
    public Vast e = new Vast();
    /** The tracking elements of the linear creatives, once collected by b. */
    public List<org.prebid.mobile.rendering.video.vast.Tracking> b = new ArrayList<>();
    /** The click trackings of the linear creatives, once collected by d. */
    public List<ClickTracking> c = new ArrayList<>();
    /** The impressions, once collected by g. */
    public List<Impression> d = new ArrayList<>();

    /** Collects the tracking elements of the first ad's linear creatives into the parser. */
    public void b(AdResponseParserVast parser) {
        parser.b = new ArrayList<>();
        for (Linear linear : linears(parser)) {
            parser.b.addAll(linear.trackings);
        }
    }

    /** Collects the first ad's impressions into the parser. */
    public void g(AdResponseParserVast parser) {
        InLine inLine = inLine(parser);
        parser.d = inLine == null ? new ArrayList<>() : new ArrayList<>(inLine.impressions);
    }

    /** Collects the click trackings of the first ad's linear creatives into the parser. */
    public void d(AdResponseParserVast parser) {
        parser.c = new ArrayList<>();
        for (Linear linear : linears(parser)) {
            parser.c.addAll(linear.clickTrackings);
        }
    }

    /** The ad parameters of the first linear creative, or null. */
    public String c(AdResponseParserVast parser) {
        for (Linear linear : linears(parser)) {
            return linear.adParameters;
        }
        return null;
    }

    /** The URL of the largest media file, or null. */
    public String k(AdResponseParserVast parser) {
        MediaFile media = parser.largestMediaFile();
        return media == null ? null : media.url;
    }

    /** The click-through URL of the first linear creative that has one, or null. */
    public String i(AdResponseParserVast parser) {
        for (Linear linear : linears(parser)) {
            if (linear.clickThrough != null) {
                return linear.clickThrough;
            }
        }
        return null;
    }

    /** The duration of the first linear creative, as written in the response, or null. */
    public String h(AdResponseParserVast parser) {
        for (Linear linear : linears(parser)) {
            return linear.duration;
        }
        return null;
    }

    /** The width of the largest media file (0 without one). */
    public int l() {
        MediaFile media = largestMediaFile();
        return media == null ? 0 : media.width;
    }

    /** The height of the largest media file (0 without one). */
    public int f() {
        MediaFile media = largestMediaFile();
        return media == null ? 0 : media.height;
    }

    /**
     * 1 when the candidate companion is to be preferred to the current one (none, or a smaller
     * one), else 0; a size that isn't a number throws NumberFormatException.
     */
    public static int a(Companion candidate, Companion current) {
        if (current == null) {
            return 1;
        }
        long candidateArea = (long) Integer.parseInt(candidate.a) * Integer.parseInt(candidate.b);
        long currentArea = (long) Integer.parseInt(current.a) * Integer.parseInt(current.b);
        return candidateArea > currentArea ? 1 : 0;
    }

    /** The kind of the companion's resource: 1 HTML, 2 iframe, 3 static image, 0 none. */
    public static int e(Companion companion) {
        if (companion.e != null) {
            return 1;
        }
        if (companion.d != null) {
            return 2;
        }
        if (companion.c != null) {
            return 3;
        }
        return 0;
    }

    private MediaFile largestMediaFile() {
        MediaFile best = null;
        for (Linear linear : linears(this)) {
            for (MediaFile media : linear.mediaFiles) {
                if (best == null || (long) media.width * media.height > (long) best.width * best.height) {
                    best = media;
                }
            }
        }
        return best;
    }

    private static InLine inLine(AdResponseParserVast parser) {
        if (parser.e == null || parser.e.a.isEmpty() || parser.e.a.get(0) == null) {
            return null;
        }
        return parser.e.a.get(0).a;
    }

    private static List<Linear> linears(AdResponseParserVast parser) {
        List<Linear> linears = new ArrayList<>();
        InLine inLine = inLine(parser);
        if (inLine != null && inLine.c != null) {
            for (Creative creative : inLine.c) {
                if (creative.linear != null) {
                    linears.add(creative.linear);
                }
            }
        }
        return linears;
    }

    /** The VAST tracking event names, in the order of the video ad events. */
    public static final class Tracking {
        public static final String[] a = {
                "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "mute", "unmute",
                "pause", "resume", "fullscreen", "exitFullscreen", "creativeView", "close", "skip",
                "impression", "click", "error"
        };

        private Tracking() {
        }
    }

    public static final class Vast {
        /** The ads. */
        public List<Ad> a = new ArrayList<>();
    }

    public static final class Ad {
        /** The inline ad. */
        public InLine a;
        /** The ad's sequence value, as written in the response. */
        public String c;
    }

    public static final class InLine {
        /** The error element. */
        public VastError a;
        /** The creatives. */
        public List<Creative> c = new ArrayList<>();
        /** The extensions. */
        public Extensions d;
        /** The ad verifications. */
        public AdVerifications e;
        /** The impressions. */
        public List<Impression> impressions = new ArrayList<>();
    }

    public static final class VastError {
        /** The error URL. */
        public String a;
    }

    public static final class Creative {
        /** The linear (video) part, if any. */
        public Linear linear;
        /** The companion ads. */
        public List<Companion> b = new ArrayList<>();
    }

    public static final class Linear {
        public List<org.prebid.mobile.rendering.video.vast.Tracking> trackings = new ArrayList<>();
        public List<ClickTracking> clickTrackings = new ArrayList<>();
        public List<MediaFile> mediaFiles = new ArrayList<>();
        public String duration;
        public String adParameters;
        public String clickThrough;
    }

    public static final class Extensions {
        public List<Extension> a = new ArrayList<>();
    }

    public static final class Extension {
        /** The ad verifications the extension carries. */
        public AdVerifications a;
    }

    public static final class Impression {
        /** The impression URL. */
        public String a;
    }

    public static final class ClickTracking {
        /** The click-tracking URL. */
        public String a;
    }

    public static final class MediaFile {
        public String url;
        public int width;
        public int height;
    }
}
