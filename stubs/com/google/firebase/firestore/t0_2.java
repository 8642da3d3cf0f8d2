// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.t0_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore;

/** A query: the core query (a_6) and its Firestore instance (b). */
public final class t0_2 {
    public final Object a_6;
    public final FirebaseFirestore b;

    public t0_2(Object query, FirebaseFirestore firestore) {
        this.a_6 = query;
        this.b = firestore;
    }
}
