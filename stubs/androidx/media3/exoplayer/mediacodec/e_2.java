// Stands in for media3's shrunk codec description (androidx.media3.exoplayer.mediacodec.e, MediaCodecInfo in the served jar); only the members the tree uses, no instance is made here.
package androidx.media3.exoplayer.mediacodec;

public abstract class e_2 {
    /** The codec's MIME type. */
    public String b;

    /** Whether the codec supports the format. */
    public abstract boolean c(androidx.media3.common.a_2 format, boolean checkPerformance);
}
