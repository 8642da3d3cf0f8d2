// Stands in for media3's shrunk HLS playlist tracker (androidx.media3.exoplayer.hls.playlist.a); the served media3 here has no HLS module, and no instance is made here.
package androidx.media3.exoplayer.hls.playlist;

import android.net.Uri;

public abstract class a_2 {
    public abstract static class b_2 {
        /** Whether a load is pending. */
        public boolean j;

        /** Loads the playlist at the address. */
        public abstract void d(Uri uri);
    }
}
