/*
 * Base for placeholder items: id and type are both -2 regardless of the wrapped item, and
 * subclasses override both.
 */
package app.items;

import app.feed.items.FeedItem;

public class SpecialItem extends BaseItem {

    public SpecialItem(FeedItem item) {
        super(item);
    }

    @Override
    public Long getItemId() {
        return -2L;
    }

    @Override
    public Integer getType() {
        return -2;
    }
}
