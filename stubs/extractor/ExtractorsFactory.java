// Stand-in for androidx.media3.extractor.ExtractorsFactory (androidx.media3:media3-extractor 1.4.1, not served): hands out the extractors a media source tries on its stream.
package extractor;

public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
