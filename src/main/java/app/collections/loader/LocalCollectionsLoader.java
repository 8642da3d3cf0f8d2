/*
 * Collection loader tied to one article, held in store. It compares a selection with the article's
 * stored selected ids. It saves the selection either by deleting all of the article's collections
 * when nothing is chosen, or by sending the chosen set through CollectionRepository.
 */
package app.collections.loader;

import app.api.CollectionApi;
import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.collections.api.CollectionRepository;
import app.layout4.Article;
import app.registration.DeferredRunnable;

import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;

public final class LocalCollectionsLoader extends CollectionsLoader{
	public Article store;

    @Override
    public final boolean isCacheable() {
        // Always cacheable, unlike PageSetLoader, which needs at least one page.
        return true;
    }

    @Override
    public final BookmarkCollectionsAdapter createResult(List<Collection> collections) {
        // Passes no issue, pages or page set, and false where PageSetLoader passes its editable
        // flag.
        return new BookmarkCollectionsAdapter(collections, null, null, null, false);
    }

    @Override
    public final boolean matchesIds(HashSet selectedItems) {
        Article store = this.store;
        Set selected = Collection.extractIds(selectedItems);
        HashSet current = store.selected;
        // Set equality by size plus containsAll: stored {a,b} and chosen {b,a} match, while stored
        // {a,b} and chosen {a} do not.
        return current.size() == selected.size() && current.containsAll(selected);
    }

    @Override
    public final Completable fetchRemote(HashSet selectedItems) {
        Completable chain;
        // An empty selection deletes the article's collections, and then SyncRunnable clears its
        // selected ids and notifies listeners.
        if (selectedItems.isEmpty()) {
            chain = CollectionApi.deleteArticleCollections(
                    this.service, this.store.getRootDisplayName())
                    .doOnComplete(new SyncRunnable(this));

            return chain;
        } else {
            return CollectionRepository.loadArticleCollections(
            		this.service,
                    this.store,
                    selectedItems)
                    .doOnComplete(new DeferredRunnable(this, 1));
        }
    }
}
