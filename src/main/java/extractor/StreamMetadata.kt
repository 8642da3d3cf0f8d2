package extractor

/** The stream information of an audio stream: its sample rate and its length in samples. */
class StreamMetadata(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long)
