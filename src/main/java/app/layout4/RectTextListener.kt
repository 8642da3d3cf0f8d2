/*
 * Parses a rect element's text into a PageRect. For kind 0 it appends the rect to a rectangle
 * list; for any other kind it sets the rect as the bounds of the current article's page cross
 * link. Text that parses to null is ignored.
 */
package app.layout4

import android.sax.EndTextElementListener
import app.article4.ArticleBuilder

class RectTextListener(
    private val target: Any,
    private val kind: Int
) : EndTextElementListener {
    override fun end(text: String?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val rects = target as MutableList<PageRect>
                val rect = PageRect.parse(text)
                if (rect != null) {
                    rects.add(rect)
                }
            }

            else -> {
                val builder = target as ArticleBuilder
                val rect = PageRect.parse(text)
                if (rect != null) {
                    builder.article!!.pageCrossLink!!.bounds = rect
                }
            }
        }
    }
}
