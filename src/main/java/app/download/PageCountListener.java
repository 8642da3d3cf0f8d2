package app.download;

import android.sax.EndTextElementListener;

/**
 * Kind 0 needs a LibraryDownloader target; any other kind needs an IssueDetails target.
 */
public final class PageCountListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public PageCountListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (kind) {
            case 0: {
                LibraryDownloader libraryDownloader = (LibraryDownloader) target;
                // Inverted mapping: "true" in any case gives 0, and anything else, including empty
                // text, gives 1.
                libraryDownloader.publication.expiredFlag = Boolean.parseBoolean(body) ? 0 : 1;
                break;
            }
            default: {
                IssueDetails i = (IssueDetails) target;
                // Non-numeric text throws NumberFormatException.
                i.pageCount = Integer.parseInt(body);
                break;
            }

        }
    }
}
