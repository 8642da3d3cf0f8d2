// Stand-in for the orphaned-document consumer of the LRU collection (Cloud Firestore, not served by the registry; shrunk name s_2): adds each sequence number to the buffer.
package pj;

public final class s_2 {
    private final t_2.d_2 buffer;

    public s_2(t_2.d_2 buffer) {
        this.buffer = buffer;
    }

    public void accept(Long sequenceNumber) {
        buffer.add(sequenceNumber);
    }
}
