// Stands in for a Firestore internal under its shrunk name (com.google.firebase.firestore.remote.i_2); Firestore is not served. No Firestore client runs here, so no instance is made from the tree.
package com.google.firebase.firestore.remote;

/** The call provider: its two credential providers (b, c). */
public abstract class i_2 {
    public Credentials b;
    public Credentials c;

    public abstract static class Credentials {
        /** Drops the cached token. */
        public abstract void w0();
    }
}
