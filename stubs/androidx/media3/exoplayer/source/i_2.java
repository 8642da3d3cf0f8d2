// Stands in for media3's shrunk media source (androidx.media3.exoplayer.source.i) and its media period id; only the members the tree uses, no instance is made here.
package androidx.media3.exoplayer.source;

public abstract class i_2 {
    public abstract static class b_2 {
        /** The period's unique id. */
        public Object a;

        /** Whether the period is an ad. */
        public abstract boolean b();
    }
}
