// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which the registry doesn't serve: a server stream with its state; there is no Firestore server here, so starting it only marks it started and no message ever arrives.
package com.google.firebase.firestore.remote;

import tj.t_2;

public class AbstractStream {
    /** The stream state. */
    public t_2 i;
    private boolean started;

    /** Starts the stream. */
    public void g() {
        started = true;
    }

    /** Whether the stream has been started. */
    public boolean d() {
        return started;
    }
}
