/*
 * Gives each grid position the span width stored in that item's mode field, so every item sets its
 * own width and no clamping to the grid's span count happens here.
 */
package app.grid;

import androidx.recyclerview.widget.GridLayoutManager;

import app.bookmarks.collections.FeedAdapter;

public final class ItemSpanLookup extends GridLayoutManager.SpanSizeLookup
{
    public final FeedAdapter items;
    
    public ItemSpanLookup(final FeedAdapter items) {
        this.items = items;
    }
    
    @Override
    public final int getSpanSize(final int n) {
        return this.items.getItem(n).mode;
    }
}
