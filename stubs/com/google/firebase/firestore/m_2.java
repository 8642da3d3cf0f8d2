// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.m_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore;

/** A document reference: its key (a) and its Firestore instance (b). */
public abstract class m_2 {
    public Object a;
    public Object b;
}
