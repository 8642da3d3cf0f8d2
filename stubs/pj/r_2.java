// Stand-in for the target consumer of the LRU collection (Cloud Firestore, not served by the registry; shrunk name r_2): adds each target's sequence number to the buffer.
package pj;

public final class r_2 {
    private final t_2.d_2 buffer;

    public r_2(t_2.d_2 buffer) {
        this.buffer = buffer;
    }

    public void accept(o1_2 target) {
        buffer.add(target.c);
    }
}
