// Stand-in for com.google.firebase.firestore.local.TargetData (Cloud Firestore, not served by the registry; shrunk name o1_2): b the target id, c its sequence number.
package pj;

public class o1_2 {
    public int b;
    public long c;
}
