// Stands in for media3's shrunk media source class (androidx.media3.exoplayer.source.l); only its listener type, which a tree class implements, is kept.
package androidx.media3.exoplayer.source;

public abstract class l_2 {
    public interface a_2 {
    }
}
