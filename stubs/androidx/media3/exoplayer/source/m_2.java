// Stands in for media3's shrunk media period (androidx.media3.exoplayer.source.m); only the member the tree calls, no instance is made here.
package androidx.media3.exoplayer.source;

public abstract class m_2 {
    public abstract void y();
}
