// Stands in for media3's shrunk media format (androidx.media3.common.a, Format in the served jar); only the field the tree reads, no instance is made here.
package androidx.media3.common;

public abstract class a_2 {
    /** The sample MIME type. */
    public String n;
}
