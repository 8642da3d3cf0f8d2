package extractor

/** Reads one container or stream format; [formatName] names it. */
interface MediaExtractor {
    val formatName: String
}
