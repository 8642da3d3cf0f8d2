/*
 * Tests a list of feed items against one of three rules, looking only at the article items, with
 * the variant choosing the rule, the reported minimum and the type code together. Variant 0 needs
 * five articles, and the first three must have a non-null layout. Variant 1 needs one article,
 * while getMinItems still reports 3 for it. Other values need three articles and enough text in
 * the first one.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class BlockRule implements ItemRule {
    // Selects which of the rules this instance applies
    public final int variant;

    public BlockRule(int variant) {
        this.variant = variant;
    }

    @Override
    public final int getMinItems() {
        switch (variant) {
            case 0:
                return 5;
            case 1:
                return 3;
            default:
                return 3;
        }
    }

    @Override
    public final boolean matches(LinkedList items) {
        java.util.ArrayList<app.feed.items.ArticleFeedItem> articles = CollectionUtils.filterByType(items, app.feed.items.ArticleFeedItem.class);
        switch (variant) {
            case 0:
                return articles.size() >= 5 && articles.get(0).article.layout != null &&
                        articles.get(1).article.layout != null &&
                        articles.get(2).article.layout != null;
            case 1:
                return articles.size() >= 1;
            default:
                {
                    // This guard must come first, because the reads below index into the article
                    // list.
                    if (articles.size() < 3) return false;

                    app.layout4.TextBlock t1 = articles.get(0).article.getTitle(true);
                    int length1 = (t1 != null && t1.text != null) ? t1.text.length() : 0;
                    String body = articles.get(0).article.summary();
                    int length2 = body != null ? body.length() : 0;
                    // The title length is weighted by 1.5 before it is added to the summary
                    // length, and a missing title or summary counts as zero. A 100-character title
                    // with a 200-character summary gives 150 + 200 = 350, which matches.
                    return length1 * 1.5 + length2 >= 350;
                }
        }
    }

    @Override
    public final int getType() {
        switch (variant) {
            case 0:
                return 405;
            case 1:
                return 314;
            default:
                return 210;
        }
    }
}
