/*
 * Matches when there are three article items: the first has no layout, a title of at least 90
 * characters and a summary of at least 250 characters, and the second and third both have layouts.
 * It reports type 413.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class TwoPartRule implements ItemRule {
    @Override
    public final int getMinItems() {
        return 3;
    }
    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        if (articles.size() < 3 || articles.get(0).article.layout != null || articles.get(1).article.layout == null || articles.get(2).article.layout == null) return false;

        app.layout4.TextBlock t1 = articles.get(0).article.getTitle(true);
        // A null title fails right away instead of counting as zero length.
        if (t1 == null || t1.text == null || t1.text.length() < 90) return false;

        String body = articles.get(0).article.summary();
        return body != null && body.length() >= 250;
    }
    @Override
    public final int getType() {
        return 413;
    }
}
