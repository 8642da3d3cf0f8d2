// Stands in for media3's shrunk RTSP class (androidx.media3.exoplayer.rtsp.b); the served media3 here has no RTSP module. Only its listener type, which a tree class implements, is kept.
package androidx.media3.exoplayer.rtsp;

public abstract class b_2 {
    public interface a_2 {
    }
}
