package layout;

import app.layout4.PageRect;

/**
 * One text block of an article on a replica page; a tap inside its rectangle opens the article.
 */
public class ArticleBlock {
    public PageRect rect;
}
