// Stand-in for firebase-components' OptionalProvider (package-private in the served jar) under its shrunk name:
// a = the handler waiting for the instance, b = the provided instance (a com.google.firebase.inject.Provider), d = the "not provided yet" marker.
package mi;

import com.google.firebase.inject.Deferred;

public class p_2<T> {
    /** Marks a provider whose instance has not been provided yet. */
    public static final Object d = new Object();

    public Deferred.DeferredHandler<T> a;
    public Object b = d;
}
