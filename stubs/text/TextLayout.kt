// Stand-ins for Compose's text layout classes (AnnotatedString, TextStyle, Constraints, MultiParagraphIntrinsics, MultiParagraph, TextLayoutInput, TextLayoutResult) under the shrunk build's names and shapes, as the text-layout branch of app.player.CompositeLambda uses them.
package text

import graphics.Color
import style.TextOverflow

/** Text with its span and paragraph styles and annotations. */
class AnnotatedText(val text: String, val spanStyles: List<Any?>?, val paragraphStyles: List<Any?>?, val annotations: List<Any?>?)

/** The style a text is laid out with. */
data class TextStyle(val color: Color = Color.Unspecified)

/** The size bounds of a layout. */
data class Constraints(val minWidth: Int = 0, val maxWidth: Int = Int.MAX_VALUE, val minHeight: Int = 0, val maxHeight: Int = Int.MAX_VALUE)

/** The intrinsic sizes of a styled text. */
class ParagraphIntrinsics(val text: AnnotatedText, val style: TextStyle, val placeholders: List<Any?>, val density: Any?, val fontFamilyResolver: Any?)

/** A styled text broken into lines within constraints. */
class MultiParagraph(val intrinsics: ParagraphIntrinsics, val constraints: Constraints, val maxLines: Int, val ellipsis: Boolean)

/** Everything a text layout was made from. */
class TextLayoutInput(
    val text: AnnotatedText,
    val style: TextStyle,
    val placeholders: List<Any?>,
    val maxLines: Int,
    val softWrap: Boolean,
    val overflow: TextOverflow,
    val density: Any?,
    val layoutDirection: Any?,
    val fontFamilyResolver: Any?,
    val constraints: Constraints,
)

/** A finished text layout and its size. */
class TextLayoutResult(val layoutInput: TextLayoutInput, val multiParagraph: MultiParagraph, val size: Any?)
