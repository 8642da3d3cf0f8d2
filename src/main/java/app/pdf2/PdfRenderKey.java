/*
 * Cache key for one PDF page render. Keys match on page index, issue ID and both flags; the
 * document controller is not compared.
 */
package app.pdf2;

import app.download.Issue;
import app.layout4.PageItem;
import app.pdfcache.PdfDocumentController;
import java.util.Objects;

public final class PdfRenderKey {

    public final PdfDocumentController cacheKey;
    public final PageItem pageRequest;
    public final boolean fillScreen;
    public final boolean fitWidth;

    /**
     * fillScreen is always false for keys built here, and fit sets fitWidth.
     */
    public PdfRenderKey(PdfDocumentController key, PageItem page, boolean fit) {
        cacheKey = key;
        pageRequest = page;
        fillScreen = false;
        fitWidth = fit;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PdfRenderKey) {
            PdfRenderKey key = (PdfRenderKey) obj;
            PageItem r = key.pageRequest;

            // When the other key has no page request the result is false; getClass only throws
            // here if this key's pageRequest is null too.
            if (r != null) {
                if (pageRequest.index == r.index) {
                    Issue i = pageRequest.issue;
                    // Pages without an issue never compare equal, even with the same index.
                    return (i != null && r.issue != null && i.getIssueId().equals(r.issue.getIssueId()) && fillScreen == key.fillScreen && fitWidth == key.fitWidth);
                }
            } else {
                pageRequest.getClass();
            }

        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash covers only the fields that equals compares.
        Issue i = pageRequest.issue;
        return (((Objects.hashCode(pageRequest.index) + 527) * 31 + (i != null ? Objects.hashCode(i.getIssueId()) : 0)) * 31 + (fillScreen ? 1 : 0)) * 31 + (fitWidth ? 1 : 0);
    }
}
