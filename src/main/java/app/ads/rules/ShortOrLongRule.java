/*
 * Matches when there are three article items and the first one passes either of two tests on its
 * title and summary lengths. It reports type 415. A long summary can make up for a shorter title,
 * and a longer title lowers the summary needed.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class ShortOrLongRule implements ItemRule {
    @Override
    public final int getMinItems() {
        return 3;
    }
    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        if (articles.size() < 3) return false;

        // Check either text block >= 30 chars with body >= 350 chars
        app.layout4.TextBlock t2 = articles.get(0).article.getTitle(true);
        if (t2 != null && t2.text != null && t2.text.length() >= 30) {
            String body = articles.get(0).article.summary();
            if (body != null && body.length() >= 350) return true;
        }

        // Or text block >= 60 chars, with body >= 150 chars
        app.layout4.TextBlock t3 = articles.get(0).article.getTitle(true);
        // Both branches can fail together. For example, a 45-character title with a 200-character
        // summary misses the 350 summary of the first branch and the 60-character title of the
        // second.
        if (t3 == null || t3.text == null || t3.text.length() < 60) return false;
        String shortBody = articles.get(0).article.summary();
        return shortBody != null && shortBody.length() >= 150;
    }
    @Override
    public final int getType() {
        return 415;
    }
}
