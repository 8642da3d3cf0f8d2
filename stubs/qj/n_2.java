// Stand-in for com.google.firebase.firestore.model.MutableDocument (Cloud Firestore, not served by the registry; shrunk name n_2): a is its key, h() whether it has local changes.
package qj;

public abstract class n_2 {
    /** The document key. */
    public Object a;

    public abstract boolean h();
}
