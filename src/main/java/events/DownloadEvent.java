package events;

import app.download.Issue;
import app.pdfcache.PageRange;

public final class DownloadEvent {

    public final Issue page;
    public final int index;
    /**
     * Holds either the page range or the issue's download percent, depending on the constructor.
     */
    public final Object content;
    public boolean enabled = true;
    /** Kept for subscribers that come later; progress events of a page range are not (ChunkProgressListener). */
    public boolean sticky = true;

    public DownloadEvent(Issue page, int index, PageRange content) {
        this.page = page;
        this.index = index;
        this.content = content;
    }

    public DownloadEvent(Issue page) {
        this.page = page;
        this.index = page.flags.get();
        this.content = page.getDownloadPercent();
    }
}
