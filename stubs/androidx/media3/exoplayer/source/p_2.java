// Stands in for media3's shrunk media source (androidx.media3.exoplayer.source.p) and its holder; only the members the tree uses, no instance is made here.
package androidx.media3.exoplayer.source;

public abstract class p_2 {
    public abstract static class b_2 {
        public Releasable b;
    }

    public interface Releasable {
        void release();
    }
}
