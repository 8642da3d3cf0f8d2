package app.ads.rules;

import app.feed.items.ArticleFeedItem;
import app.layout4.TextBlock;
import collections.CollectionUtils;
import feed.items.ItemRule;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Covers two similar rules, chosen by {@code kind}:
 *
 * Kind 0 (type 416): at least one article.
 *
 * Any other kind (type 312): at least 5 articles, and the first article's first text
 * block length times 1.5 plus its text length reaches 350.
 */
public final class ContentLengthRule implements ItemRule {

    public final int kind; // 0 selects type 416, any other value type 312

    public ContentLengthRule(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getType() {
        return kind == 0 ? 416 : 312;
    }

    @Override
    public final boolean matches(LinkedList items) {
        // Kind 0 ignores text entirely; one article of any content is enough.
        if (kind == 0) {
            // Type 416: any article qualifies
            ArrayList<ArticleFeedItem> articles = CollectionUtils.filterByType(items, ArticleFeedItem.class);
            return articles.size() >= 1;
        }

        // Type 312: weighted text length of the first article
        ArrayList<ArticleFeedItem> articles = CollectionUtils.filterByType(items, ArticleFeedItem.class);
        boolean flag = false;

        // Fewer than five articles never match, however long the text is.
        if (articles.size() >= 5) {
            TextBlock firstBlock = articles.get(0).article.getTitle(true);
            int len = 0;
            if (firstBlock != null && firstBlock.text != null) {
                len = firstBlock.text.length();
            }
            // A missing block or text counts as 0. Example: a 200-character block scores 300, and
            // 50 characters of text bring it to 350, which matches because the limit is inclusive.
            double score = (double) len * 1.5;
            String text = articles.get(0).article.summary();
            score += text != null ? text.length() : 0;
            flag = score >= 350.0;
        }

        return flag;
    }

    @Override
    public final int getMinItems() {
        return kind == 0 ? 4 : 5;
    }
}
