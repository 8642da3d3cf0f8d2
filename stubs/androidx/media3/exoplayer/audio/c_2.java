// Stands in for media3's shrunk audio capabilities receiver (androidx.media3.exoplayer.audio.c); only the members the tree uses, no instance is made here.
package androidx.media3.exoplayer.audio;

public abstract class c_2 {
    /** Hands the listener on to the receiver. */
    public abstract void n(Object listener);

    public abstract static class a_2 {
        public c_2 b;
    }
}
