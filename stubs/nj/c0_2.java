// Stand-in for com.google.firebase.firestore.core.OnlineState (Cloud Firestore, not served by the registry; shrunk name c0_2).
package nj;

public enum c0_2 {
    UNKNOWN, ONLINE, OFFLINE
}
