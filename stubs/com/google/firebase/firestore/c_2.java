// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.c_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore;

/** An aggregate query. */
public abstract class c_2 {
}
