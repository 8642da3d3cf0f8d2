package app.feed

/**
 * Represents the paragraph layout information.
 *
 * @param [startIndex] Represents the offset of the starting char in the whole text.
 * @param [endIndex] Represents the offset of the end char in the whole text.
 * @param [startLineIndex] Represents the line index of the starting line.
 * @param [endLineIndex] Represents the line index of the ending line.
 * @param [bottom] Represents the bottom position of this layout after layout.
 * @param [top] Represents the top position of this layout after layout.
 */
data class ParagraphInfo(
    val paragraph: androidx.compose.ui.text.Paragraph,
    val startIndex: Int,
    val endIndex: Int,
    val startLineIndex: Int,
    val endLineIndex: Int,
    val top: Float,
    val bottom: Float,
) {
    /**
     * Coerces a character offset in the whole text into an offset within
     * this paragraph, starting from zero.
     */
    fun coerceInParagraph(charOffset: Int) =
        charOffset.coerceIn(startIndex, endIndex) - startIndex

}
