// Stands in for media3's shrunk media metadata (androidx.media3.common.b); the tree only casts to it, no instance is made here.
package androidx.media3.common;

public abstract class b_2 {
}
