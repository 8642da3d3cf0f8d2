// Stands in for media3's DecoderOutputBuffer (media3-decoder, not served): an output buffer that goes back to the pool of the decoder that owns it.
package decoder;

public abstract class PooledOutputBuffer {

    /** Takes released output buffers back into the decoder's pool. */
    public interface Owner {
        void returnToPool(PooledOutputBuffer buffer);
    }

    /** The buffer's flags (end of stream, decode only ...); 0 when cleared. */
    public int flags;
}
