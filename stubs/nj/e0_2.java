// Stand-in for com.google.firebase.firestore.core.Query (Cloud Firestore, not served by the registry; shrunk name e0_2): g(document) tells whether a document matches it.
package nj;

public interface e0_2 {
    boolean g(qj.n_2 document);
}
