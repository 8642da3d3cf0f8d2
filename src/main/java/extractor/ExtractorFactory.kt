package extractor

/** Makes the extractors to try, in order, on a media file. */
interface ExtractorFactory {
    fun createExtractors(): Array<MediaExtractor>
}
