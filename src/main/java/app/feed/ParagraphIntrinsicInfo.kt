package app.feed

/**
 * Represents the paragraph intrinsics information.
 *
 * @param [intrinsics] The platform paragraph intrinsics object.
 * @param [startIndex] Represents the start offset of this paragraph.
 * @param [endIndex] Represents the end offset of this paragraph.
 */
data class ParagraphIntrinsicInfo(
    val intrinsics: androidx.compose.ui.text.ParagraphIntrinsics,
    val startIndex: Int,
    val endIndex: Int,
)
