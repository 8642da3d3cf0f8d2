/*
 * Title row that keeps BaseItem's id, type and default mode.
 */
package app.items;

import app.feed.items.FeedItem;

public final class TitleItem extends BaseItem {

    public TitleItem(FeedItem item) {
        super(item);
    }
}
