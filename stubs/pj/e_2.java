// Stand-in for Firestore's event manager (Cloud Firestore, not served by the registry; shrunk name e_2): a_2 is its listen stream, stop() closes it.
package pj;

public final class e_2 {
    private e_2() {
    }

    public interface a_2 {
        void stop();
    }
}
