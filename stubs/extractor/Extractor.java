// Stand-in for androidx.media3.extractor.Extractor (androidx.media3:media3-extractor 1.4.1, not served): a media container reader; the tree only builds extractors in its factories and calls none of their members.
package extractor;

public interface Extractor {
}
