// Stand-in for androidx.media3.extractor.ExtractorsFactory (media3-extractor 1.4.1, not on the class path) under its shrunk name: d() is createExtractors.
package z5;

public interface q_2 {
    m_2[] d();
}
