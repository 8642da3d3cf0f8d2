// Stands in for media3's shrunk media source factory (androidx.media3.exoplayer.source.d) and its fallback subtitle extractor; only the members the tree uses.
package androidx.media3.exoplayer.source;

public abstract class d_2 {
    /** The subtitle parser factory. */
    public Parsers c;

    public abstract static class Parsers {
        /** Whether a parser exists for the format. */
        public abstract boolean c(androidx.media3.common.a_2 format);

        /** A parser for the format. */
        public abstract Object b(androidx.media3.common.a_2 format);
    }

    /** Extractor for subtitles no parser reads: it keeps the format and reads nothing. */
    public static class b_2 implements z5.m_2 {
        public final androidx.media3.common.a_2 format;

        public b_2(androidx.media3.common.a_2 format) {
            this.format = format;
        }
    }
}
