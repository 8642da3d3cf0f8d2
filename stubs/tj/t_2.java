// Stand-in for com.google.firebase.firestore.remote.Stream.State (Cloud Firestore, not served by the registry; shrunk name t_2): the states of a server stream.
package tj;

public enum t_2 {
    Initial, Starting, Open, Healthy, Error, Backoff
}
