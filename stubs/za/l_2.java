// Stand-in for com.bumptech.glide.load.Transformation (glide 4.16.0) under its shrunk name; it is a real Transformation.
package za;

public interface l_2<T> extends com.bumptech.glide.load.Transformation<T> {
}
