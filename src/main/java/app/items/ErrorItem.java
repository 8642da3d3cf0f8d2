/*
 * Placeholder item reporting -4 for both id and view type, ignoring the wrapped item.
 */
package app.items;

import app.feed.items.FeedItem;

public final class ErrorItem extends SpecialItem {

    public ErrorItem(FeedItem item) {
        super(item);
    }

    @Override
    public final Long getItemId() {
        return -4L;
    }

    @Override
    public final Integer getType() {
        return -4;
    }
}
