package reader.toc

import app.download.Issue
import app.layout4.IssueLayout
import app.layout4.Section2
import io.flutter.plugin.platform.h

/**
 * Reads the table of contents of an issue from its layout (runs off the main thread).
 */
object TocIo {

    /**
     * One section per run of pages with the same section name (a page without one stands alone),
     * in the layout's section order; the section holding the issue's current page is selected.
     * An issue without a layout has an empty table of contents.
     */
    @JvmStatic
    fun getTocJson(toc: h): List<Section2> {
        val issue = toc.a as Issue
        val layout = issue.layoutHolder ?: IssueLayout.load(issue) ?: return emptyList()
        val pages = layout.getOrderedPages(false)
        if (pages.isNullOrEmpty()) {
            return emptyList()
        }
        val starts = layout.getSectionPages()
        val startPositions = starts.map { pages.indexOf(it) }.sorted()
        val sections = ArrayList<Section2>()
        for (start in starts) {
            val section = Section2(start)
            val position = pages.indexOf(start)
            // A section ends on the page before the next section's first page, or on the last page.
            val next = startPositions.firstOrNull { it > position }
            section.endPage = if (next != null) pages[next - 1] else pages[pages.size - 1]
            section.isSelected = issue.currentPage >= section.startPage.index &&
                    issue.currentPage <= section.endPage.index
            sections.add(section)
        }
        return sections
    }
}
