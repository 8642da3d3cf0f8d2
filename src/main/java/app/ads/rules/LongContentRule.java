package app.ads.rules;

import app.feed.items.ArticleFeedItem;
import app.layout4.TextBlock;
import collections.CollectionUtils;
import feed.items.ItemRule;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Rule of type 401: needs at least 3 articles, and the first one must have a first
 * text block of at least 45 characters and a text of at least 300 characters.
 */
public final class LongContentRule implements ItemRule {

    /**
     * Rule type 401 pairs with a minimum of three items, matching the article count checked in
     * matches.
     */
    @Override
    public final int getType() {
        return 401;
    }

    @Override
    public final boolean matches(LinkedList items) {
        ArrayList<ArticleFeedItem> articles = CollectionUtils.filterByType(items, ArticleFeedItem.class);
        boolean flag = false;

        // Only the first filtered article is inspected; the other two only have to exist, and
        // get(0) is reached only after the size check.
        if (articles.size() >= 3
                && articles.get(0).article.layout != null) {

            TextBlock firstBlock = articles.get(0).article.getTitle(true);
            if (firstBlock != null
                    && firstBlock.text != null
                    && firstBlock.text.length() >= 45) {

                String articleText = articles.get(0).article.summary();
                // Both limits are inclusive: a 45-character block with 300-character text matches.
                if (articleText != null && articleText.length() >= 300) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    @Override
    public final int getMinItems() {
        return 3;
    }
}
