/*
 * Tests a list of feed items by its article items, with the variant choosing between two rules and
 * their type codes. Variant 0 needs three articles, and the first must have a layout and enough
 * weighted title and summary text. Any other value matches as soon as a single article is present.
 */
package app.ads.rules;

import java.util.LinkedList;

import collections.CollectionUtils;

import feed.items.ItemRule;

public final class TextLengthRule implements ItemRule {
    // Selects which of the rules this instance applies
    public final int variant;

    public TextLengthRule(int variant) {
        this.variant = variant;
    }

    @Override
    public final int getMinItems() {
        switch (variant) {
            case 0:
                return 3;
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
                    if (articles.size() < 3 || articles.get(0).article.layout == null) return false;

                    app.layout4.TextBlock t1 = articles.get(0).article.getTitle(true);
                    int length1 = (t1 != null && t1.text != null) ? t1.text.length() : 0;
                    String body = articles.get(0).article.summary();
                    int length2 = body != null ? body.length() : 0;
                    // The title length is multiplied by 1.5. An 80-character title with a
                    // 230-character summary gives 120 + 230 = 350, which matches.
                    return length1 * 1.5 + length2 >= 350;
                }
            default:
                // For this branch getMinItems reports 2, while the match itself asks for only one
                // article.
                return articles.size() >= 1;
        }
    }

    @Override
    public final int getType() {
        switch (variant) {
            case 0:
                return 410;
            default:
                return 211;
        }
    }
}
