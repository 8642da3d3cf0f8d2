package containerformat

import extractor.MediaExtractor

/** The extractor for files in a container format (MP4). */
class ContainerExtractor : MediaExtractor {
    override val formatName: String = "mp4"
}
