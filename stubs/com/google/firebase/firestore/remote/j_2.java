// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.remote.j_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore.remote;

/** The online state tracker: its state (a) and pending timer (c). */
public abstract class j_2 {
    public Object a;
    public Object c;

    /** Logs the reason. */
    public abstract void a(String reason);

    /** Moves to the state. */
    public abstract void b(Object state);
}
