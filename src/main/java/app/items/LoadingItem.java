/*
 * Placeholder item with fixed id and view type -3, independent of the wrapped item.
 */
package app.items;

import app.feed.items.FeedItem;

public final class LoadingItem extends SpecialItem {

    public LoadingItem(FeedItem item) {
        super(item);
    }

    @Override
    public final Long getItemId() {
        return -3L;
    }

    @Override
    public final Integer getType() {
        return -3;
    }
}
