/*
 * Matches any list that holds at least three article items, whatever their layout or text, and
 * reports type 412; items of other kinds are not counted.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class CountOnlyRule implements ItemRule {
    @Override
    public final int getMinItems() {
        return 3;
    }
    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        return articles.size() >= 3;
    }
    @Override
    public final int getType() {
        return 412;
    }
}
