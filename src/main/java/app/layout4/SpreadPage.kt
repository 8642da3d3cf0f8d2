/*
 * Models the spread page at position index2, setting the inherited index, section, label, layout
 * and bounds from its constructor arguments.
 */
package app.layout4

class SpreadPage(val index2: Int, issueLayout: IssueLayout, layoutRect: PageRect) : PageItem() {
    init {
        index = index2
        section = Integer.toString(index)
        label = Integer.toString(index2)
        layout = issueLayout
        bounds = layoutRect
        ids = intArrayOf(100)
    }

    /**
     * Left to right, index 0 leads and every later index trails; right to left reverses this,
     * since index equals index2.
     */
    override fun isLeading(): Boolean = if (layout.isRightToLeft()) index2 != 0 else index2 == 0

    override fun isTrailing(): Boolean = if (layout.isRightToLeft()) index == 0 else index != 0

    // The first spread opens the page after it; others open the preceding page
    override fun openPage() {
        if (index == 0) {
            layout.issue!!.setCurrentPage(1, true)
        } else {
            layout.issue!!.setCurrentPage(index - 1, true)
        }
    }
}
