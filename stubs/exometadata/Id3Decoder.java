// Stand-in for com.google.android.exoplayer2.metadata.id3.Id3Decoder (com.google.android.exoplayer:exoplayer-extractor 2.19.1, not served): only the frame filter type is used.
package exometadata;

public final class Id3Decoder {

    private Id3Decoder() {
    }

    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
