package app.items;

import app.feed.items.FeedItem;

/**
 * Adapter entry wrapping a feed item; mode starts at 2.
 */
public class BaseItem {

    public final FeedItem item;
    public int mode;

    public BaseItem(FeedItem item) {
        this.item = item;
        this.mode = 2;
    }

    public Long getItemId() {
        // Returns null when no feed item is wrapped.
        return item != null ? Long.valueOf(item.getItemId()) : null;
    }

    public Integer getType() {
        return item != null ? Integer.valueOf(item.getType()) : null;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The columns the item takes in the two-column feed grid: its mode, 2 (the default) being the
     * full width.
     */
    public int getSpanSize() {
        return mode;
    }
}
