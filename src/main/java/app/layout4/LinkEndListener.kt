/*
 * Closes one link element: when both type and target were captured at its start, it stores a Link
 * with a copy of the collected rectangles, then clears the shared list so the next link starts
 * empty.
 */
package app.layout4

import android.sax.EndElementListener
import kotlin.jvm.internal.Ref

class LinkEndListener(
    private val linkElement: Link.LinkElement,
    private val currentType: Ref.ObjectRef<String>,
    private val currentTarget: Ref.ObjectRef<String>,
    private val currentRects: ArrayList<PageRect>
) : EndElementListener {
    override fun end() {
        val type: String? = currentType.element
        val target: String? = currentTarget.element
        if (type != null && target != null) {
            linkElement.rects.add(Link(
                type,
                target,
                ArrayList(currentRects)
            ))
        }
        currentRects.clear()
    }
}
