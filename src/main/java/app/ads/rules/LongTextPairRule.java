/*
 * Tests a list of feed items by the layouts and title lengths of its article items, with the
 * variant choosing the rule, the minimum and the type code. Variant 0 needs four articles: the
 * first two must have a layout, and the third and fourth must have titles longer than 30
 * characters. Any other value only needs two articles.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class LongTextPairRule implements ItemRule {
    // Selects which of the rules this instance applies
    public final int variant;

    public LongTextPairRule(int variant) {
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
                {
                    if (articles.size() < 4 || articles.get(0).article.layout == null || articles.get(1).article.layout == null) return false;

                    app.layout4.TextBlock t3 = articles.get(2).article.getTitle(true);
                    // The test is strictly greater than, so a title of exactly 30 characters
                    // fails. A null title is rejected before its length is read.
                    if (t3 == null || t3.text == null || t3.text.length() <= 30) return false;

                    app.layout4.TextBlock t4 = articles.get(3).article.getTitle(true);
                    if (t4 == null || t4.text == null || t4.text.length() <= 30) return false;

                    return true;
                }
            default:
                // Layout and text are not checked at all in this variant.
                return articles.size() >= 2;
        }
    }

    @Override
    public final int getType() {
        switch (variant) {
            case 0:
                return 407;
            default:
                return 203;
        }
    }
}
