// Stand-in for firebase-components' OptionalProvider (package-private in the served jar) under its shrunk name:
// a = the handler waiting for the instance, b = the provided instance, d = the "not provided yet" marker.
package mi;

public class p_2<T> {
    /** Marks a provider whose instance has not been provided yet. */
    public static final Object d = new Object();

    public xj.a_2.a_3<T> a;
    public Object b = d;
}
