/*
 * Kotlin Function0 that wraps the stored article in an ArticleItem, posts it to EventBus.INSTANCE
 * and returns null.
 */
package app.article.popup;

import events.ArticleItem;

import app.cache.EventBus;

import app.layout4.Article;

public final class PostBookmarkEventAction implements kotlin.jvm.functions.Function0 {

    public final Article article;

    public PostBookmarkEventAction(Article article) {
        this.article = article;
    }

    @Override
    public Object invoke() {
        EventBus.INSTANCE.accept(new ArticleItem(article));
        return null;
    }
}
