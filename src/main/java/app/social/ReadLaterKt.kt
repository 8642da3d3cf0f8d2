/*
 * Toggles an article's read-later state: the local selection flips at once, then the server's
 * current collections are fetched and a handler decides the final state.
 */
@file:JvmName("ReadLaterKt")

package app.social

import app.DraviNoApp
import app.layout4.Article
import app.publications2.ArticleCollectionHandler
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.reading.nativeflow.model.Collection

/**
 * Registered users always qualify; guests only when the app configuration allows guest access to
 * collections.
 */
fun isReadLaterAvailable(service: Service): Boolean =
    service.isRegisteredUser ||
            DraviNoApp.getExistingInstance().appConfiguration.collections.guestAccess

fun createReadLaterObservable(
    service: Service,
    article: Article,
    finishCallback: () -> Unit
): z00.o_2 {
    val repository = DraviNoApp.getExistingInstance().collectionRepository
    val readLaterCollection = Collection().also {
        it.collectionId = "readlater"
        it.name = "Read later"
        it.type = 1
    }

    // check article selection state
    val cachedTitle = article.legacyTitle
    val isCached = !cachedTitle.isNullOrEmpty()
    val selected = article.selected
    // An article with a cached title or any selected collection is cleared; otherwise it is marked
    // as read later, giving immediate feedback before the server answers.
    if (isCached) {
        selected.clear()
        article.legacyTitle = null
    } else if (selected.isEmpty()) {
        selected.add(readLaterCollection.collectionId)
    } else {
        selected.clear()
        article.legacyTitle = null
    }

    // Runs synchronously, after the local toggle and before any request is made.
    finishCallback()

    val articleCollections = app.collections.api.CollectionRepository.fetchArticleCollections(service, article.rootDisplayName)
    val mapped = e10.r_2(
        articleCollections,
        ReadLaterResponseHandler(article, readLaterCollection, repository, service)
    )
    val observable = z00.k_2(mapped).i(r00.a_2.a())
    return z00.o_2(
        observable,
        w00.a_2.d,
        ArticleCollectionHandler(2, article, readLaterCollection),
        w00.a_2.c,
        w00.a_2.c
    )
}
