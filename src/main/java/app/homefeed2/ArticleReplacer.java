/*
 * Maps one feed item either to itself or to a new ArticleFeedItem wrapping the selected article.
 * This lets a list be rewritten with the selected article in place of its match. Items that aren't
 * articles pass through, and an article matches when its display name equals the selected
 * article's titleOverride.
 */
package app.homefeed2;

import app.feed.items.ArticleFeedItem;
import app.feed.items.FeedItem;
import app.layout4.Article;

import java.util.function.UnaryOperator;

public final class ArticleReplacer implements UnaryOperator {
    public final Article selected;

    public ArticleReplacer(Article article) {
        this.selected = article;
    }

    @Override
    public final Object apply(Object obj) {
        FeedItem articleFeedItem = (FeedItem) obj;
        if (articleFeedItem instanceof ArticleFeedItem) {
            Article article = ((ArticleFeedItem) articleFeedItem).article;
            Article article2 = this.selected;
            // A null titleOverride never matches, because equals returns false for null.
            if (article.getDisplayName().equals(article2.titleOverride)) {
                articleFeedItem = new ArticleFeedItem(article2);
            }
        }
        return articleFeedItem;
    }
}
