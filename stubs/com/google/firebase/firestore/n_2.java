// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.n_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore;

/** A document snapshot: the Firestore instance, the key, the document (or none) and its state. */
public final class n_2 {
    public final Object firestore;
    public final Object key;
    public final Object document;
    public final boolean isFromCache;
    public final boolean hasPendingWrites;

    public n_2(Object firestore, Object key, Object document, boolean isFromCache, boolean hasPendingWrites) {
        this.firestore = firestore;
        this.key = key;
        this.document = document;
        this.isFromCache = isFromCache;
        this.hasPendingWrites = hasPendingWrites;
    }
}
