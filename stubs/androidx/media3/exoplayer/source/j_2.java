// Stands in for media3's shrunk media source event listener (androidx.media3.exoplayer.source.j) and its dispatcher; only the members the tree uses, no instance is made here.
package androidx.media3.exoplayer.source;

public abstract class j_2 {
    /** Reports a load event for the period. */
    public abstract void J(int windowIndex, i_2.b_2 periodId, Object loadInfo, Object mediaLoadData);

    public abstract static class a_2 {
        public int a;
        public i_2.b_2 b;
    }
}
