// Stand-in for com.google.firebase.firestore.local.LruGarbageCollector (Cloud Firestore, not served by the registry; shrunk name t_2): a its delegate, b its parameters; c_2 the results of a run, d_2 the buffer of the lowest sequence numbers.
package pj;

import java.util.Collections;
import java.util.PriorityQueue;

public class t_2 {
    public q_2 a;
    public b_2 b;

    /** Parameters: a is the cache size threshold in bytes, -1 turns collection off. */
    public static class b_2 {
        public long a;
    }

    /** The results of one collection run. */
    public static class c_2 {
    }

    /** Keeps the count lowest sequence numbers; a's head is the highest of them. */
    public static class d_2 {
        public final PriorityQueue<Long> a;
        private final int maxElements;

        public d_2(int count) {
            this.maxElements = count;
            this.a = new PriorityQueue<>(count, Collections.reverseOrder());
        }

        public void add(long sequenceNumber) {
            if (a.size() < maxElements) {
                a.add(sequenceNumber);
            } else if (sequenceNumber < a.peek()) {
                a.poll();
                a.add(sequenceNumber);
            }
        }
    }
}
