// Stand-in for androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory (androidx.media3:media3-extractor 1.4.1, not served): the TS payload readers' settings (flags and the closed caption formats).
package extractor;

import java.util.List;

public final class DefaultTsPayloadReaderFactory {
    public final int flags;
    public final List<?> closedCaptionFormats;

    public DefaultTsPayloadReaderFactory(int flags, List<?> closedCaptionFormats) {
        this.flags = flags;
        this.closedCaptionFormats = closedCaptionFormats;
    }
}
