// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.d_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore;

/** The result of an aggregate query: the query and its values by alias. */
public final class d_2 {
    public final c_2 query;
    public final java.util.Map<String, Object> data;

    public d_2(c_2 query, java.util.Map<String, Object> data) {
        this.query = query;
        this.data = data;
    }
}
