/*
 * Footer row that keeps BaseItem's id, type and default mode.
 */
package app.items;

import app.feed.items.FeedItem;

public final class FooterItem extends BaseItem {

    public FooterItem(FeedItem item) {
        super(item);
    }
}
