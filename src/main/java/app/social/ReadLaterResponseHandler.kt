/*
 * Applies the server's answer to a read-later toggle: if the article already belongs to any
 * collection it is removed from all of them, otherwise it is added only to read later, and the
 * result is saved and broadcast.
 */
package app.social

import app.DraviNoApp
import app.cache.EventBus
import app.collections.api.CollectionRepository
import events.ArticleItem
import app.layout4.Article
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

internal class ReadLaterResponseHandler(
    private val article: Article,
    private val readLaterCollection: Collection,
    private val repository: CollectionRepository,
    private val service: Service
) : Function1<JsonElement, Unit> {
    override fun invoke(result: JsonElement) {
        val collections = result.asJsonObject.getAsJsonArray("collections")
        article.setSelectedIdsFromJson(collections)
        val wasSelected = article.hasSelection()
        val collectionsToSelect = hashSetOf<Collection>()
        // For example, a server answer listing readlater gives an empty set, which removes the
        // article from it.
        if (wasSelected) collectionsToSelect.clear() else collectionsToSelect.add(readLaterCollection)
        val observable = CollectionRepository.loadArticleCollections(
            service,
            article,
            collectionsToSelect
        )
        // wait until the collections update has finished
        val observer = io.reactivex.internal.observers.BlockingMultiObserver<Any>()
        observable.subscribe(observer)
        // Blocks the calling thread until the update finishes, so the local state below follows a
        // completed update.
        observer.blockingGet()
        if (collectionsToSelect.isEmpty()) {
            article.selected.clear()
            article.legacyTitle = null
        } else article.selected.add(readLaterCollection.collectionId)
        DraviNoApp.getExistingInstance().articleStore.update(article)
        EventBus.accept(ArticleItem(article))
    }
}
