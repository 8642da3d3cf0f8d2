// Stands in for a Firebase Storage internal under its shrunk name (com.google.firebase.storage.y_2); Firebase Storage is not served, and no storage task runs here.
package com.google.firebase.storage;

/** A storage task; no instance is made here. */
public abstract class y_2 extends com.google.android.gms.tasks.Task<Object> {
    /** A snapshot of the task. */
    public abstract static class a_2 {
    }
}
