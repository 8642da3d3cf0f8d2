/*
 * Matches when there are three article items, the first has a layout, and that article's title and
 * summary are long enough. It reports type 404.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class LeadTextRule implements ItemRule {
    @Override
    public final int getMinItems() {
        return 3;
    }
    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        if (articles.size() < 3 || articles.get(0).article.layout == null) return false;

        app.layout4.TextBlock t1 = articles.get(0).article.getTitle(true);
        int length1 = (t1 != null && t1.text != null) ? t1.text.length() : 0;
        String body = articles.get(0).article.summary();
        int length2 = body != null ? body.length() : 0;
        // The title counts one and a half times. A 40-character title with a 290-character summary
        // gives 60 + 290 = 350 and matches, and a null title or summary adds zero.
        return length1 * 1.5 + length2 >= 350;
    }
    @Override
    public final int getType() {
        return 404;
    }
}
