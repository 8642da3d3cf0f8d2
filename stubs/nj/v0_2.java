// Stand-in for com.google.firebase.firestore.core.ViewSnapshot (Cloud Firestore, not served by the registry; shrunk name v0_2); the tree only hands it on.
package nj;

public class v0_2 {
}
