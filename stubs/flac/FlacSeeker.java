// Stands in for media3's FLAC binary-search seeker (media3-extractor, not served): only its time-to-sample converter type.
package flac;

public final class FlacSeeker {

    private FlacSeeker() {
    }

    /** Converts a seek time to the index of the sample (frame) to look for. */
    public interface TimestampConverter {
        long toFrameIndex(long timeUs);
    }
}
