// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.remote.k_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore.remote;

/** The remote serializer; it decodes nothing here, as no Firestore answer ever arrives. */
public abstract class k_2 {
    /** The snapshot version of the answer. */
    public static Object f(Object timestamp) {
        return timestamp;
    }

    /** The document in the answer at that version. */
    public static Object d(Object document, Object version) {
        return document;
    }
}
