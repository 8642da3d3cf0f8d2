/*
 * Finishes one article element: copies the caption and byline collected by the parser's two text
 * handlers into the current article. It appends the article to the parser's list, creating the
 * list on first use, and clears both handlers' text so the next article starts empty.
 */
package app.layout4;

import android.sax.EndElementListener;

import java.util.ArrayList;

public final class ArticleEndHandler implements EndElementListener {
    public final Article2.ArticleParser parser;

    public ArticleEndHandler(Article2.ArticleParser parser) {
        this.parser = parser;
    }

    @Override
    public final void end() {
        Article2.ArticleParser parser = this.parser;
        Article2 article = parser.article;
        article.caption = parser.captionBuilder.getText();
        Article2 article2 = parser.article;
        article2.byline = parser.bylineBuilder.getText();
        if (parser.articles == null) {
            parser.articles = new ArrayList<>();
        }
        parser.articles.add(parser.article);
        parser.captionBuilder.text = null;
        parser.bylineBuilder.text = null;
    }
}
