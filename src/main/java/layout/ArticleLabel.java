package layout;

import app.layout4.PageRect;

/**
 * A headline label of an article on a replica page; a tap inside its rectangle opens the article.
 */
public class ArticleLabel {
    public PageRect rect;
}
