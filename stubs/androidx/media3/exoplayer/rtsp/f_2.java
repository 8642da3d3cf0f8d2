// Stands in for media3's shrunk RTSP client (androidx.media3.exoplayer.rtsp.f); the served media3 here has no RTSP module, and no instance is made here.
package androidx.media3.exoplayer.rtsp;

public abstract class f_2 {
    /** Closes the client's session. */
    public abstract void close();

    /** Closes the given client's session. */
    public static void z(f_2 client) {
        client.close();
    }
}
