// Stand-in for androidx.media3.extractor.text.SubtitleParser (androidx.media3:media3-extractor 1.4.1, not served): only its factory type and the factory that supports no format are used.
package text;

public interface SubtitleParser {

    interface Factory {
        /** Whether this factory can parse subtitles of the given MIME type. */
        boolean supportsFormat(String mimeType);

        /** The factory that parses no format. */
        Factory UNSUPPORTED = mimeType -> false;
    }
}
