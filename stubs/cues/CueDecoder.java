// Stands in for media3's SimpleSubtitleDecoder (media3-extractor, not served): the subtitle decoder whose output buffers are CueOutputBuffers.
package cues;

import decoder.BufferedDecoder;

public abstract class CueDecoder extends BufferedDecoder {

    protected CueDecoder(CueOutputBuffer[] outputs) {
        super(outputs);
    }
}
