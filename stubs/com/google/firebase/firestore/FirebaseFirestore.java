// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which the registry doesn't serve: the Firestore instance as the vendored client code reads it (context, database id, persistence key, credentials, settings, lock); nothing creates one here, so no document is ever read.
package com.google.firebase.firestore;

import android.content.Context;

import java.util.function.Function;

public class FirebaseFirestore {
    /** Builds the client's component provider from the settings. */
    public Function<x_2, Object> a;
    /** The application context. */
    public Context b;
    /** The database id. */
    public Object c;
    /** The persistence key. */
    public String d;
    /** The user credentials provider. */
    public Object e;
    /** The app-check token provider. */
    public Object f;
    /** The current settings. */
    public x_2 j;
    /** Guards reading the settings while the client is built. */
    public final Object k = new Object();
    /** The gRPC metadata provider. */
    public Object l;
}
