// Stand-in for com.google.firebase.firestore.local.LruDelegate (Cloud Firestore, not served by the registry; shrunk name q_2): a cache size, m target count, n/l walk targets and orphaned documents, h/f remove them up to a sequence number.
package pj;

import android.util.SparseArray;

public interface q_2 {
    long a();

    long m();

    void n(r_2 consumer);

    void l(s_2 consumer);

    int h(long upperBound, SparseArray<o1_2> activeTargets);

    int f(long upperBound);
}
