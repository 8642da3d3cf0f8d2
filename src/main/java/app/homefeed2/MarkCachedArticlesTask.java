/*
 * Callable that, for each article item in items still lacking a layout, asks the repository's
 * cachedToken for one, attaches it and preloads its image. Non-article items and articles that
 * already have a layout are skipped, and a null answer leaves the article unchanged.
 */
package app.homefeed2;

import app.DraviNoApp;
import app.feed.ImageUrlBuilder;
import app.feed.items.ArticleFeedItem;
import app.feed.items.FeedItem;
import app.layout4.Article;
import app.layout4.Article2;

import java.util.List;
import java.util.concurrent.Callable;

public final class MarkCachedArticlesTask implements Callable<List<FeedItem>> {
	public final HomeFeedRepository repository;
	public final List<FeedItem> items;
	public final List<FeedItem> result;
	public MarkCachedArticlesTask(HomeFeedRepository repository, List<FeedItem> items, List<FeedItem> result) {
		this.repository = repository;
		this.items = items;
		this.result = result;
	}
	@Override
	public List<FeedItem> call() {
		final HomeFeedRepository repo = this.repository;
		for (FeedItem feedItem : items) {
			if (!(feedItem instanceof ArticleFeedItem))
				continue;
			final Article article = ((ArticleFeedItem) feedItem).article;
			if (article.layout != null)
				continue;
			final Article2 layout = repo.cachedToken.selectPage(article);
			if (layout != null) {
				article.layout = layout;
				// Preloads the image of the newly attached layout.
				com.bumptech.glide.c_2.e(DraviNoApp.getExistingInstance().appContext).q(ImageUrlBuilder.buildOnlineUrl(layout)).T();
			}
		}
		// Returns result as given; the loop changes only Article objects reached through items,
		// never either list.
		return result;
	}
}
