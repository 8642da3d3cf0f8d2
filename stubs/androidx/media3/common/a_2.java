// Stands in for media3's shrunk media format (androidx.media3.common.a, Format in the served jar); only the field the tree reads, no instance is made here.
package androidx.media3.common;

public abstract class a_2 {
    /** The sample MIME type. */
    public String n;
    /** Width and height in pixels; -1 when unknown (ResultCallbackAdapter's viewport fit). */
    public int t = -1, u = -1;
    /** The pixel count, width times height; -1 when either is unknown. */
    public int b() { return t == -1 || u == -1 ? -1 : t * u; }
}
