// Stand-in for a Firestore server stream (Cloud Firestore, not served by the registry; shrunk name m1_2): stop() closes it.
package pj;

public interface m1_2 {
    void stop();
}
