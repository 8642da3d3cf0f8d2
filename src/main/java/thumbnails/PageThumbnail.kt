package thumbnails

import app.layout4.PageItem
import app.layout4.PageRect
import app.pdf2.PdfRenderKey
import app.pdfcache.PdfDocumentController
import pages.PageInfo

/**
 * The Glide model of one page thumbnail of a PDF issue: the app's Glide module renders a
 * [PdfRenderKey] (as LibraryItemThumbnail builds it for covers), here for the page [page] of
 * [document], fitted to the target width when [fitWidth] is set.
 */
fun PageThumbnail(document: PdfDocumentController, page: PageInfo, fitWidth: Boolean): PdfRenderKey {
    val pageItem = PageItem(page.index).apply {
        index = page.index
        issue = page.issue
        bounds = page.bounds?.let { PageRect(it.left, it.top, it.right - it.left, it.bottom - it.top) }
    }
    return PdfRenderKey(document, pageItem, fitWidth)
}
