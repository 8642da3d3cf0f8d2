// Stand-in for com.google.firebase.firestore.util.Function (Cloud Firestore, not served by the registry; shrunk name i_2): apply(input).
package uj;

public interface i_2<F, T> {
    T apply(F input);
}
