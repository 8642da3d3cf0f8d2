/*
 * Maps an article to the selected article when its display name equals the selected article's
 * titleOverride, and otherwise returns it unchanged.
 */
package app.homefeed2;

import app.layout4.Article;

import java.util.function.UnaryOperator;

public final class ArticleSelector implements UnaryOperator {
    public final Article selected;

    public ArticleSelector(Article article) {
        this.selected = article;
    }

    @Override
    public final Object apply(Object obj) {
        Article article = this.selected;
        return ((Article) obj).getDisplayName().equals(article.titleOverride) ? article : (Article) obj;
    }
}
