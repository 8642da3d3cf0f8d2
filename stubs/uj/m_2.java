// Stand-in for com.google.firebase.firestore.util.Supplier (Cloud Firestore, not served by the registry; shrunk name m_2): get_2() supplies the value (get, renamed in the tree where it clashed).
package uj;

public interface m_2<T> {
    T get_2();
}
