// Stands in for media3's SubtitleOutputBuffer (media3-extractor, not served): a decoded output buffer holding the cues of one sample.
package cues;

import decoder.PooledOutputBuffer;

public abstract class CueOutputBuffer extends PooledOutputBuffer {

    /** The decoded cues; null once the buffer is cleared. */
    public Object payload;
}
