/*
 * Tests a list of feed items by counting its article items, with the variant choosing between two
 * rules and their type codes. Variant 0 needs four articles and checks nothing else. Any other
 * value needs three articles, and the first must have a non-null layout.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class CountRule implements ItemRule {
    // Selects which of the rules this instance applies
    public final int variant;

    public CountRule(int variant) {
        this.variant = variant;
    }

    @Override
    public final int getMinItems() {
        switch (variant) {
            case 0:
                return 4;
            default:
                return 3;
        }
    }

    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        switch (variant) {
            case 0:
                return articles.size() >= 4;
            default:
                // The size check runs first, so get(0) is only reached when articles exist.
                return articles.size() >= 3 && articles.get(0).article.layout != null;
        }
    }

    @Override
    public final int getType() {
        switch (variant) {
            case 0:
                return 402;
            default:
                return 204;
        }
    }
}
