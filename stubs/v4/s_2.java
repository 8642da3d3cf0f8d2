// Stand-in for androidx.media3.common.TrackGroup (media3-common 1.4.1) as the shrunk build reads it: a is the number of tracks, d their formats (androidx.media3.common.a_2).
package v4;

public final class s_2 {
    /** The number of tracks. */
    public final int a;
    /** The formats of the tracks. */
    public final androidx.media3.common.a_2[] d;

    public s_2(androidx.media3.common.a_2... formats) {
        this.a = formats.length;
        this.d = formats;
    }
}
