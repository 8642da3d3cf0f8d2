// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.remote.g_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore.remote;

/** The datastore: its call provider (c). */
public abstract class g_2 {
    public i_2 c;
}
