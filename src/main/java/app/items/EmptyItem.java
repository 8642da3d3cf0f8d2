/*
 * Placeholder item whose id and view type are both fixed at -5, whatever it wraps.
 */
package app.items;

import app.feed.items.FeedItem;

public final class EmptyItem extends SpecialItem {

    public EmptyItem(FeedItem item) {
        super(item);
    }

    @Override
    public final Long getItemId() {
        return -5L;
    }

    @Override
    public final Integer getType() {
        return -5;
    }
}
