/*
 * Sizes grid cells by item type: configurable, footer and empty items take one span, and every
 * other item fills the full spanCount given at construction.
 */
package app.grid;

import androidx.recyclerview.widget.GridLayoutManager;

import app.bookmarks.collections.FeedAdapter;

import app.items.BaseItem;
import app.items.ConfigurableItem;
import app.items.EmptyItem;
import app.items.FooterItem;

public final class MixedSpanLookup extends GridLayoutManager.SpanSizeLookup
{
    public final FeedAdapter items;
    public final int spanCount;
    
    public MixedSpanLookup(final FeedAdapter items, final int spanCount) {
        this.items = items;
        this.spanCount = spanCount;
    }
    
    @Override
    public final int getSpanSize(int spanCount) {
        final BaseItem item = this.items.getItem(spanCount);
        if (item instanceof ConfigurableItem || item instanceof FooterItem || item instanceof EmptyItem) {
            spanCount = 1;
        }
        else {
            spanCount = this.spanCount;
        }
        return spanCount;
    }
}
