package app.books

/**
 * Line heights of the book reader, as a multiple of the font size.
 */
enum class LineHeight(val value: Float) {
    SMALL(1.2f),
    MEDIUM(1.5f),
    LARGE(1.8f)
}
