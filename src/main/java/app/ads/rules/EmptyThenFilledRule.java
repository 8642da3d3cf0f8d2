/*
 * Matches a fixed pattern over the first three article items and reports type 414. The first
 * article must have no layout, a title of at least 60 characters and a summary of at least 350
 * characters. The second article must also have no layout and a 350-character summary. The third
 * article must have a layout.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class EmptyThenFilledRule implements ItemRule {
    @Override
    public final int getMinItems() {
        return 3;
    }
    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        if (articles.size() < 3 || articles.get(0).article.layout != null) return false;

        app.layout4.TextBlock t1 = articles.get(0).article.getTitle(true);
        // A null title, or a title with null text, fails the rule rather than counting as zero
        // length.
        if (t1 == null || t1.text == null || t1.text.length() < 60) return false;

        String body1 = articles.get(0).article.summary();
        if (body1 == null || body1.length() < 350) return false;

        // Second article must have no thumbnail and a long body, and the third must have a thumbnail
        if (articles.get(1).article.layout != null) return false;
        String body2 = articles.get(1).article.summary();
        return body2 != null && body2.length() >= 350 &&
               articles.get(2).article.layout != null;
    }
    @Override
    public final int getType() {
        return 414;
    }
}
