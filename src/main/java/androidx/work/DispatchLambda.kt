/*
 * Implements a one-argument function whose body is picked by an integer code fixed at
 * construction, casting the stored object and the argument to the types that branch expects. Some
 * branches complete a future from a throwable, turn a bookmarks JSON page into an Observable, or
 * store purchase data. Others load publication hub items, rerun a search, toggle an empty state or
 * post a reload event. Side-effect branches return Unit, while branches used inside Rx chains
 * return an Observable or a Single. A mismatch between code, callback type and argument type fails
 * at the cast.
 */
package androidx.work

import app.DraviNoApp
import filter.BloomFilterData
import app.homefeed2.BookmarksFeed
import app.homefeed2.FeedLambda
import app.books.sync.BooksRepositoryHolder
import app.books.sync.EmptyResultOnError
import com.google.gson.JsonElement
import app.media.ActionConsumer
import app.feed.items.DividerItem
import homefeed.HomefeedItemMapper
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.jvm.internal.Lambda
import books.MyLibraryBook
import app.hub.NewspapersViewModel
import app.hub.ViewStateEvent
import app.publications.hub.CatalogResultsHandler
import app.publications.hub.MappingBiFunction
import app.publications.hub.MarkLoadedAndPostNewspapers
import app.publications.hub.PublicationViewModel
import app.publications.hub.BooksSearchViewModel as PublicationsListViewModel
import app.publications.hub.SupplementsRegionalZipper
import app.library.BookPurchaseHolder
import app.core.Resource
import app.core.isSuccess
import feed.MultipleRssHomeFragment
import app.article3.ActivationTask
import java.io.IOException
import java.util.concurrent.CancellationException

// Several lambdas in one class: [type] selects the body, [callback] is the captured value.
class DispatchLambda(
    val callback: Any, val type: Int
):
    Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Codes 0 to 7 have their own branches. Any other code treats the callback as text and returns
     * the substring for the given IntRange, with the end included; for example, "abcdef" with 1..3
     * gives "bcd".
     */
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            // Code 0 maps a completion throwable onto the future. Null means normal completion and
            // requires the future to be done already. A cancellation cancels the future, and any
            // other error is set as its exception.
            0 -> {
                val throwable = p1 as Throwable?
                val futureHolder = callback as FutureHolder
                if (throwable == null) {
                    require(futureHolder.future.isDone)
                } else if (throwable is CancellationException) {
                    // Passing true allows a running task to be interrupted.
                    futureHolder.future.cancel(true)
                } else {
                    // The cause is used when present, so one wrapping level is removed; an
                    // exception wrapping an IOException sets the IOException.
                    futureHolder.future.setException(throwable.cause?:throwable)
                }
                Unit
            }
            // Code 1 parses one bookmarks page. A missing Items key, or an Items value that is not
            // an array, falls through to the IOException error Observable.
            1 -> {
                val jsonObject = (p1 as JsonElement).asJsonObject
                if (jsonObject.has("Items")) {
                    val metaObject = jsonObject.get("Meta").asJsonObject
                    // The next-page token is saved only when LastToken exists and is not JSON
                    // null; otherwise the previous startToken is kept.
                    if (metaObject.has("LastToken") &&
                        !metaObject.get("LastToken").isJsonNull) {
                        (callback as BookmarksFeed).startToken =
                            metaObject.get("LastToken").asString
                    }
                    val itemsField = jsonObject.get("Items")

                    if (itemsField.isJsonArray) {
                        val ids = itemsField.asJsonArray
                        // An empty id array marks the feed dirty and emits one list, which holds a
                        // single DividerItem when the feed is paged and is empty otherwise.
                        if (ids.size() == 0) {
                            (callback as BookmarksFeed).dirty = true
                            return Observable.just(mutableListOf<Any>().apply {
                                if ((callback as BookmarksFeed).isPaged()) {
                                    add(DividerItem())
                                }
                            })
                        }

                        // Non-empty ids are fetched with the feed's request params, and the Single
                        // result is mapped by FeedLambda code 0 before being turned into an
                        // Observable.
                        return (callback as BookmarksFeed).fetchArticlesByIds(ids, callback.buildRequestParams()).map(
                            FeedLambda(callback, 0)
                        ).toObservable()
                    }
                }
                Observable.error<Any>(IOException("Something went wrong"))
            }
            // Code 2 stores the argument as the holder's purchase data; the non-null cast fails on
            // a null argument.
            2 -> {
                val purchaseData = (p1 as BloomFilterData)
                (callback as BookPurchaseHolder).purchase = purchaseData
                Unit
            }
            // Code 3 does work only for a successful resource with a non-empty publication list
            // and a selected newspaper; every other case returns Unit.
            3 -> {
                val resource = p1 as Resource<*>
                if (resource.isSuccess()) {
                    val publistings = resource.data as List<com.evsanor.dravino.android.core.catalog.Publication>?
                    if (publistings?.isNotEmpty() == true) {
                        val selectedPublication = (callback as PublicationViewModel).selectedNewspaper.value
                        if (selectedPublication != null) {
                            // In edition mode, bundles are loaded. Otherwise, supplements and
                            // regional editions are loaded together and zipped into one value for
                            // CatalogResultsHandler.
                            if (callback.details?.editionMode == true) {
                                callback.loadBundles(MarkLoadedAndPostNewspapers(callback, publistings))
                            } else {
                                Single.zip(
                                    callback.loadHubItems(selectedPublication, PublicationViewModel.EditionType.SUPPLEMENTS),
                                    callback.loadHubItems(selectedPublication, PublicationViewModel.EditionType.REGIONAL_EDITIONS),
                                    MappingBiFunction(SupplementsRegionalZipper, 0)
                                ).subscribe(
                                    ActionConsumer(CatalogResultsHandler(callback, publistings), 15)
                                ).let {
                                    // The subscription goes into the view model's disposables, so
                                    // it shares that container's lifetime.
                                    callback.disposables.add(it)
                                }
                            }
                        }
                    }
                }
                Unit
            }
            4 -> {
                // Code 4 does nothing when there is no active service. Otherwise it sets that
                // service on the search filter and reruns the search with the filter's current
                // query.
                DraviNoApp.getExistingInstance().serviceManager.activeService?.let { service ->
                    callback as PublicationsListViewModel
                    callback.searchRepository.filter.setServices(service)
                    callback.search(callback.searchRepository.filter.query)
                }
                Unit
            }
            5 -> {
                // Code 5 returns a Single in both cases. A MyLibraryBook is loaded and mapped,
                // with errors replaced by EmptyResultOnError. Any other argument is wrapped in an
                // ActivationTask callable that runs on subscribe.
                if (p1 is MyLibraryBook) {
                    (callback as BooksRepositoryHolder).booksRepository.loadBook(p1)
                        .map(HomefeedItemMapper(p1, 7))
                        .onErrorResumeNext(EmptyResultOnError)
                } else {
                    Single.fromCallable(ActivationTask(p1, 1))
                }
            }
            6 -> {
                // Code 6 accepts a null resource. The empty state is shown only when data is
                // exactly true, so null or false hides it.
                val resource = p1 as Resource<*>?
                (callback as MultipleRssHomeFragment).setEmptyStateVisible(resource?.data == true)
                Unit
            }
            // Code 7 ignores its argument and posts a new Reload event to uiState.
            7 -> {
                (callback as NewspapersViewModel).uiState.value = ViewStateEvent.Reload()
                Unit
            }
            else -> (callback as CharSequence).substring(p1 as IntRange)
        }
    }

}
