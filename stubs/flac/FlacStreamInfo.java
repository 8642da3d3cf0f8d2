// Stands in for media3's FlacStreamMetadata (media3-extractor, not served): the stream values a seek needs.
package flac;

public final class FlacStreamInfo {
    public final int sampleRate;
    public final long totalSamples;

    public FlacStreamInfo(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
