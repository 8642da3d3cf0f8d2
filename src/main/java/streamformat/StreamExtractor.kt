package streamformat

import extractor.MediaExtractor

/** The extractor for plain audio streams (MP3). */
class StreamExtractor : MediaExtractor {
    override val formatName: String = "mp3"
}
