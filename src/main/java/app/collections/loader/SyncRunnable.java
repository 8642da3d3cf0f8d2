/*
 * Runs after all of an article's collections are deleted. It resets the article's selected ids
 * from an empty JSON array, then posts an ArticleItem event for that article.
 */
package app.collections.loader;

import app.cache.EventBus;

import com.google.gson.JsonArray;

import functions.CheckedAction;
import events.ArticleItem;

public final class SyncRunnable implements CheckedAction {
	public final LocalCollectionsLoader owner;

    public SyncRunnable(LocalCollectionsLoader owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
		LocalCollectionsLoader loader = this.owner;
		loader.store.setSelectedIdsFromJson(new JsonArray());
		EventBus.INSTANCE.accept(new ArticleItem(loader.store));
	}
}
