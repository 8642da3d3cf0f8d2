// Stand-in for androidx.media3.extractor.metadata.id3.Id3Decoder (androidx.media3:media3-extractor 1.4.1, not served): only the frame filter type is used.
package metadata;

public final class Id3Decoder {

    private Id3Decoder() {
    }

    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
