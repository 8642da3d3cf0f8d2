// Stand-in for Compose foundation's internal text node (TextStringSimpleNode) and its ParagraphLayoutCache under the shrunk build's names.
package textlayout

import graphics.ColorProducer
import style.TextOverflow
import text.Constraints
import text.TextStyle

/** A text node: its style, a colour that overrides the style's, and the cache of its last layout. */
interface TextLayoutOwner {
    val style: TextStyle
    val overrideColor: ColorProducer?

    fun layoutCache(): LayoutCache

    /** What the last layout of the node was made from; the nullable parts are null before one. */
    class LayoutCache(
        val text: String,
        val maxLines: Int,
        val softWrap: Boolean,
        val overflow: TextOverflow,
        val fontFamilyResolver: Any?,
    ) {
        var layoutDirection: Any? = null
        var density: Any? = null
        var paragraph: Any? = null
        var intrinsics: Any? = null
        var prevConstraints: Constraints = Constraints()
        var layoutSize: Any? = null
    }
}
