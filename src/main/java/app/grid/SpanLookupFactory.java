/*
 * Picks the span lookup for a feed grid: sizing by item type when b is true, otherwise each item's
 * own mode value.
 */
package app.grid;

import androidx.recyclerview.widget.GridLayoutManager;

import app.bookmarks.collections.FeedAdapter;

public final class SpanLookupFactory
{
    public static final GridLayoutManager.SpanSizeLookup createSpanLookup(final boolean b, final FeedAdapter feedAdapter, final int n) {
        if (b) {
            return new MixedSpanLookup(feedAdapter, n);
        }
        // The span count n is unused on this branch.
        return new ItemSpanLookup(feedAdapter);
    }
}
