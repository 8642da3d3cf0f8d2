// Stand-in for androidx.media3.extractor.text.SubtitleExtractor (media3-extractor 1.4.1, not on the class path) under its shrunk name: the extractor for a subtitle format, with the parser that reads it.
package t6;

public final class j_2 implements z5.m_2 {
    public final Object parser;
    public final androidx.media3.common.a_2 format;

    public j_2(Object parser, androidx.media3.common.a_2 format) {
        this.parser = parser;
        this.format = format;
    }
}
