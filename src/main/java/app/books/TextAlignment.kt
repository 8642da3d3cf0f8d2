package app.books

/**
 * Text alignments of the book reader (stored by name in "books_text_alignment").
 */
enum class TextAlignment {
    LEFT,
    JUSTIFY
}
