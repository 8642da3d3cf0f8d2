// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.o_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore;

/** A snapshot listener. */
public interface o_2 {
    void a(Object value, Object error);
}
