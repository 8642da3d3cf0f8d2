// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.j0_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore;

/** A value supplier. */
public interface j0_2 {
    Object zza();
}
