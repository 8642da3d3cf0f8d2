// Stands in for a Firebase Storage internal under its shrunk name (com.google.firebase.storage.l_2); Firebase Storage is not served, and no storage task runs here.
package com.google.firebase.storage;

/** A pause listener of a storage task. */
public interface l_2 {
    void a(y_2.a_2 snapshot);
}
