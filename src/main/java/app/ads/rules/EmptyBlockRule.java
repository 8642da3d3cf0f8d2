/*
 * Tests a list of feed items by looking at which of its leading article items have a layout.
 * Variant 0 needs six articles, and none of the first six may have a layout. Any other variant
 * needs two articles, and both of the first two must have one. The variant also picks the minimum
 * count and the type code, so they change together.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class EmptyBlockRule implements ItemRule {
    // Selects which of the rules this instance applies
    public final int variant;

    public EmptyBlockRule(int variant) {
        this.variant = variant;
    }

    @Override
    public final int getMinItems() {
        switch (variant) {
            case 0:
                return 6;
            default:
                return 2;
        }
    }

    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        switch (variant) {
            case 0:
                {
                    // This guard means takeFirst below always receives at least six articles.
                    if (articles.size() < 6) return false;

                    // Check that 6 items don't have thumbnails
                    java.util.List<app.feed.items.ArticleFeedItem> relevantArticles = CollectionUtils.takeFirst(articles, 6);
                    java.util.List<app.feed.items.ArticleFeedItem> articlesWithoutThumb = new java.util.ArrayList<>();
                    for (app.feed.items.ArticleFeedItem it : relevantArticles) {
                        if (it.article.layout == null) {
                            articlesWithoutThumb.add(it);
                        }
                    }

                    // The count reaches six only when every one of the first six has a null
                    // layout. A single article with a layout leaves five, and the rule fails.
                    return articlesWithoutThumb.size() == 6;
                }
            default:
                // This is the opposite test to variant 0: here the first two articles must have a
                // layout.
                return articles.size() >= 2 && articles.get(0).article.layout != null
                        && articles.get(1).article.layout != null;
        }
    }

    @Override
    public final int getType() {
        switch (variant) {
            case 0:
                return 409;
            default:
                return 201;
        }
    }
}
