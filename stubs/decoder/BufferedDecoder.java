// Stands in for media3's SimpleDecoder (media3-decoder, not served): the decoder state that its returned output buffers go back into.
package decoder;

import java.util.ArrayDeque;

public abstract class BufferedDecoder {

    /** Guards the queues and pools below; the decode loop waits on it. */
    public final Object lock = new Object();

    /** Queued input buffers waiting to be decoded. */
    public final ArrayDeque<Object> queuedInputs = new ArrayDeque<>();

    /** The pool of free output buffers and how many of its slots are filled. */
    public final PooledOutputBuffer[] availableOutputs;
    public int availableOutputCount;

    protected BufferedDecoder(PooledOutputBuffer[] outputs) {
        this.availableOutputs = outputs;
        this.availableOutputCount = outputs.length;
    }
}
