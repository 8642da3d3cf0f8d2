/*
 * Tests a list of feed items against one of three rules on its article items, with the variant
 * also choosing the minimum count and the type code. Variant 0 needs eight articles, and all of
 * the first eight must have a layout. Variant 1 needs two articles, the second with a layout, and
 * enough text in the first. Other values need one article that has a layout and a score of at
 * least 3.0.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class MultiBlockRule implements ItemRule {
    // Selects which of the rules this instance applies
    public final int variant;

    public MultiBlockRule(int variant) {
        this.variant = variant;
    }

    @Override
    public final int getMinItems() {
        switch (variant) {
            case 0:
                return 8;
            case 1:
                return 2;
            default:
                return 1;
        }
    }

    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        switch (variant) {
            case 0:
                {
                    // This guard lets takeFirst always receive eight articles, so the count below
                    // can only reach eight when all of them qualify.
                    if (articles.size() < 8) return false;

                    // Check that 8 items have thumbnails
                    java.util.List<app.feed.items.ArticleFeedItem> relevantArticles = CollectionUtils.takeFirst(articles, 8);
                    java.util.List<app.feed.items.ArticleFeedItem> articlesWithThumb = new java.util.ArrayList<>();
                    for (app.feed.items.ArticleFeedItem it : relevantArticles) {
                        if (it.article.layout != null) {
                            articlesWithThumb.add(it);
                        }
                    }

                    // If even one of the first eight has no layout, the count stops at seven or
                    // less and the rule fails.
                    return articlesWithThumb.size() == 8;
                }
            case 1:
                {
                    if (articles.size() < 2 || articles.get(1).article.layout == null) return false;

                    app.layout4.TextBlock t1 = articles.get(0).article.getTitle(true);
                    int length1 = (t1 != null && t1.text != null) ? t1.text.length() : 0;
                    String body = articles.get(0).article.summary();
                    int length2 = body != null ? body.length() : 0;
                    // The threshold here is 450, higher than the 350 used by the other text rules.
                    // A 100-character title with a 300-character summary gives 150 + 300 = 450 and
                    // just matches.
                    return length1 * 1.5 + length2 >= 450;
                }
            default:
                // Both the layout and the score are read from the first article only, and a score
                // of exactly 3.0 passes.
                return articles.size() >= 1 && articles.get(0).article.layout != null
                        && articles.get(0).article.score >= 3.0;
        }
    }

    @Override
    public final int getType() {
        switch (variant) {
            case 0:
                return 408;
            case 1:
                return 308;
            default:
                return 208;
        }
    }
}
