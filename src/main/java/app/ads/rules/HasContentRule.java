/*
 * Matches when the list holds at least three article items and the first one has a non-null
 * layout, and reports type 411.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class HasContentRule implements ItemRule {
    @Override
    public final int getMinItems() {
        return 3;
    }
    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        return articles.size() >= 3 && articles.get(0).article.layout != null;
    }
    @Override
    public final int getType() {
        return 411;
    }
}
