// Stand-in for androidx.media3.extractor.Extractor (media3-extractor 1.4.1, not on the class path) under its shrunk name; the tree calls none of its members.
package z5;

public interface m_2 {
}
