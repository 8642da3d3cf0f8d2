// Stand-in for androidx.media3.extractor.ts.TsExtractor (androidx.media3:media3-extractor 1.4.1, not served): the MPEG-TS extractor with the settings it is built with.
package extractor;

import androidx.media3.common.util.TimestampAdjuster;
import text.SubtitleParser;

public final class TsExtractor implements Extractor {
    public final int mode;
    public final int extractorFlags;
    public final SubtitleParser.Factory subtitleParserFactory;
    public final TimestampAdjuster timestampAdjuster;
    public final DefaultTsPayloadReaderFactory payloadReaderFactory;
    public final int timestampSearchBytes;

    /**
     * Only keeps its arguments as fields, with no checks; media3's TsExtractor also sets up the
     * readers and timestamp state that parse a stream.
     */
    public TsExtractor(int mode, int extractorFlags, SubtitleParser.Factory subtitleParserFactory,
                       TimestampAdjuster timestampAdjuster, DefaultTsPayloadReaderFactory payloadReaderFactory,
                       int timestampSearchBytes) {
        this.mode = mode;
        this.extractorFlags = extractorFlags;
        this.subtitleParserFactory = subtitleParserFactory;
        this.timestampAdjuster = timestampAdjuster;
        this.payloadReaderFactory = payloadReaderFactory;
        this.timestampSearchBytes = timestampSearchBytes;
    }
}
