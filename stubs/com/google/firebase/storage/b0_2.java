// Stands in for a Firebase Storage internal under its shrunk name (com.google.firebase.storage.b0_2); Firebase Storage is not served, and no storage task runs here.
package com.google.firebase.storage;

/** The listener queue of a storage task. */
public abstract class b0_2 {
    /** Hands a snapshot to one listener; an implementer that is no such listener takes nothing. */
    public interface a_2 {
        default void g(Object listener, y_2.a_2 snapshot) {
            notifyStorageComplete(listener, snapshot);
        }

        /** The same hand-over under the name app code gives it; g forwards here. */
        default void notifyStorageComplete(Object listener, y_2.a_2 snapshot) {
        }
    }
}
