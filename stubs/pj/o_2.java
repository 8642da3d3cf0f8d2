// Stand-in for com.google.firebase.firestore.local.LocalStore (Cloud Firestore, not served by the registry; shrunk name o_2): k the active targets, c its garbage-collection scheduler, i the target cache, f the local documents; e(changes) applies remote document changes.
package pj;

import android.util.SparseArray;

import java.util.Map;

public abstract class o_2 {
    public SparseArray<o1_2> k = new SparseArray<>();
    public Scheduler c;
    public TargetCache i;
    public LocalDocuments f;

    /** Applies the document changes; the result holds the changed documents (a) and the keys that exist (b). */
    public abstract Changes e(Map<?, ?> documents);

    public interface Scheduler {
        void start();
    }

    public interface TargetCache {
        void h(int targetId);

        void b(qj.i_2.KeySet keys, int targetId);
    }

    public interface LocalDocuments {
        Object e(Object changed, Object existing);
    }

    public static final class Changes {
        public final Object a;
        public final Object b;

        public Changes(Object changed, Object existing) {
            this.a = changed;
            this.b = existing;
        }
    }
}
