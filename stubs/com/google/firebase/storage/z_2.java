// Stands in for a Firebase Storage internal under its shrunk name (com.google.firebase.storage.z_2); Firebase Storage is not served, and no storage task runs here.
package com.google.firebase.storage;

/** The storage task manager. */
public final class z_2 {
    public static final Manager c = new Manager();

    private z_2() {
    }

    public static final class Manager {
        /** Forgets a finished task; no task is ever registered here, so there is nothing to drop. */
        public void a(y_2 task) {
        }
    }
}
