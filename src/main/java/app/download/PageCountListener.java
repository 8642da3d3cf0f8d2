package app.download;

import android.sax.EndTextElementListener;

import app.core.ValueHolder;

/**
 * Kind 0 needs a LibraryDownloader target; kind 2 counts elements in a ValueHolder; any other kind
 * needs an IssueDetails target.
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
            case 2: {
                // Counts the elements seen: each Page element of a queue file adds one.
                ValueHolder<Integer> count = (ValueHolder<Integer>) target;
                count.value = (count.value == null ? 0 : count.value) + 1;
                break;
            }
            default: {
                Issue i = (Issue) target;
                // Non-numeric text throws NumberFormatException.
                i.pageCount = Integer.parseInt(body);
                break;
            }

        }
    }
}
