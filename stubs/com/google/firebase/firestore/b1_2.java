// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.b1_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore;

/** A transaction. */
public abstract class b1_2 {
    /** Its Firestore instance. */
    public Object b;
}
