/*
 * Tests a list of feed items against one of two rules, looking only at the article items it
 * contains, so every index below counts articles and skips other item kinds. Variant 0 needs at
 * least four articles and gives each of the first four a non-null layout. Any other variant value
 * needs at least two articles. The minimum count and the type code follow the same variant switch,
 * so the three methods agree for a given instance.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class AllBlocksRule implements ItemRule {
    // Selects which of the rules this instance applies
    public final int variant;

    public AllBlocksRule(int variant) {
        this.variant = variant;
    }

    @Override
    public final int getMinItems() {
        switch (variant) {
            case 0:
                return 4;
            default:
                return 2;
        }
    }

    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        switch (variant) {
            case 0:
                return articles.size() >= 4 && articles.get(0).article.layout != null &&
                        articles.get(1).article.layout != null &&
                        articles.get(2).article.layout != null &&
                        articles.get(3).article.layout != null;
            default:
                // Only the second article's layout is checked here, so the first may have none.
                return articles.size() >= 2 && articles.get(1).article.layout != null;
        }
    }

    @Override
    public final int getType() {
        switch (variant) {
            case 0:
                return 403;
            default:
                return 209;
        }
    }
}
