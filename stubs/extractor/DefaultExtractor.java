// Stand-in for the one media3 extractor (androidx.media3:media3-extractor 1.4.1, not served) whose class name the shrunk build lost; built with no arguments by a single-extractor factory.
package extractor;

public final class DefaultExtractor implements Extractor {
}
