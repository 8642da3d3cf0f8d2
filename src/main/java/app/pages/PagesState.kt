package app.pages

/** What a pages strip shows. */
sealed class PagesState {
    /**
     * The pages of an issue are known: the image of each page (its URL), in page order, and whether the
     * issue reads right to left.
     */
    class Loaded(@JvmField val pageUrls: List<Any>, @JvmField val isRightToLeft: Boolean) : PagesState()
}
