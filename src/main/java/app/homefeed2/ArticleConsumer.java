/*
 * Single-method callback that receives an Article; implementations decide what to do with it.
 */
package app.homefeed2;

import app.layout4.Article;

public interface ArticleConsumer {
	public void onArticleLoaded(Article article);
}
