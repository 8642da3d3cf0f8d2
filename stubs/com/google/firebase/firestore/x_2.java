// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.x_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore;

/** Firestore settings: host (a) and whether it uses SSL (b). */
public final class x_2 {
    public String a = "firestore.googleapis.com";
    public boolean b = true;
}
