/*
 * Feed item whose view type is layoutId: 102 by default, 103 or 104 when mode is 2, and any
 * positive item position overriding both.
 */
package app.items;

import app.feed.items.ArticleFeedItem;

import app.feed.FeedViewHolderFactory;

public final class ConfigurableItem extends BaseItem {

    public int layoutId = 102;

    public ConfigurableItem(ArticleFeedItem item) {
        super(item);
        this.setMode(item.article.layout == null
                && !FeedViewHolderFactory.isSdkAtLeastThree()
                ? 2 : item.kind);

        // Runs after setMode, so a positive position wins; for example, position 7 turns a 103
        // into type 7.
        int position = item.position;
        if (position > 0) {
            layoutId = position;
        }
    }

    @Override
    public final Integer getType() {
        return layoutId;
    }

    /**
     * Only mode 2 changes layoutId, using 103 without an article layout and 104 with one; other
     * modes keep the current value.
     */
    @Override
    public final void setMode(int mode) {
        this.mode = mode;

        if (mode == 2) {
            if (((ArticleFeedItem) item).article.layout == null) {
                layoutId = 103;
            } else {
                layoutId = 104;
            }
        }
    }
}
