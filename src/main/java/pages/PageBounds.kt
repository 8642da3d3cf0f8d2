package pages

/** A rectangle of a page, in page units: left, top, right and bottom edges. */
data class PageBounds(
    @JvmField val left: Int,
    @JvmField val top: Int,
    @JvmField val right: Int,
    @JvmField val bottom: Int,
)
