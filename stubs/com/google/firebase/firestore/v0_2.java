// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.v0_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore;

/** A query snapshot: the query, its view snapshot and its Firestore instance. */
public final class v0_2 {
    public final t0_2 query;
    public final Object snapshot;
    public final FirebaseFirestore firestore;

    public v0_2(t0_2 query, Object snapshot, FirebaseFirestore firestore) {
        this.query = query;
        this.snapshot = snapshot;
        this.firestore = firestore;
    }
}
