/*
 * Caches the publication list loaded for each newspaper filter and keeps it in step with app
 * events. loadFilter returns a filter's cached state. When the filter has no entry or an Empty
 * one, it marks it Loading and starts a request on an IO thread. FilterLoadHandler or
 * FilterLoadErrorHandler then receives the result on the main scheduler and writes the final state
 * back. loadingFilters flags filters asked for again mid-load so that the handler loads them once
 * more. The subscriptions made in init drop entries when services, the profile, favorites,
 * featured items or the catalogue change.
 */
package app.catalog3

import app.db.tables.NewspaperDao
import app.DraviNoApp
import app.bundles.ActionLambda
import app.bundles.CallbackHandler
import app.cache.EventBus
import app.callbacks.CallbackAdapter
import app.callbacks.LambdaAdapter
import app.core.Resource
import app.events.FavoritesRemovedEvent
import app.events.FeaturedChangedEvent
import app.events.FeaturedRemovedEvent
import events.ProfileChanged as ProfileChangedEvent
import events.PublicationEvent
import events.ServiceChangedEvent
import events.CatalogChangedEvent
import app.homefeed.PigeonCallbackB
import app.homefeed.PigeonCallbackC
import app.homefeed2.LazyTask
import app.hotspot.HotspotManager
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import flutter.bridge.WebViewEventHandler
import flutter.bridge.WebViewResourceHandler
import rx.android.MainScheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver as ResultSubscriber
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleFromCallable as Deferred
import io.reactivex.internal.operators.single.SingleFlatMap as MappedObservable

class NewspaperFilterLoader constructor(val host: HotspotManager?) {

    val disposables = CompositeDisposable()
    /**
     * Lazy, so the DAO is read from the app instance on first access rather than at construction.
     */
    val profile = lazy(ProfileAccessor.instance)
    /**
     * Keyed by filter, so NewspaperFilter equality decides which calls share an entry. An entry
     * holds Loading while its request runs, then a success, an error or the restored earlier
     * state.
     */
    val filterCache = HashMap<NewspaperFilter, Resource<List<Publication>>>()
    // Filters requested again while still loading; they are reloaded once the current load finishes.
    val loadingFilters = HashMap<NewspaperFilter, Boolean>()

    init {
        // Every subscription is kept in disposables and observed on the main scheduler, the same
        // scheduler the load handlers run on.
        this.disposables.add(
            EventBus.observe(ServiceChangedEvent::class.java)
                .observeOn(MainScheduler.get())
                .subscribe(CallbackHandler(5, {
                    // A service change drops each list whose first service is no longer active.
                    refreshFilters(this@NewspaperFilterLoader)
                })))
        this.disposables.add(
            EventBus.observe(ProfileChangedEvent::class.java)
                .observeOn(MainScheduler.get())
                .subscribe(CallbackAdapter(3, {
                    refreshFilters(this@NewspaperFilterLoader)
                })))
        this.disposables.add(
            EventBus.observe(PublicationEvent::class.java)
                .observeOn(MainScheduler.get())
                .subscribe(WebViewEventHandler(7, {
                    // Any publication event drops every Favorites-mode list, then announces it
                    // with FavoritesRemovedEvent.
                    removeFilters(this@NewspaperFilterLoader, FavoritesFilterPredicate.instance)
                    EventBus.accept(FavoritesRemovedEvent())
                })))
        this.disposables.add(
            EventBus.observe(FeaturedChangedEvent::class.java)
                .observeOn(MainScheduler.get())
                .subscribe(WebViewResourceHandler(4, {
                    // A featured change drops every Featured-mode list, then announces it with
                    // FeaturedRemovedEvent.
                    removeFilters(this@NewspaperFilterLoader, FeaturedFilterPredicate.instance)
                    EventBus.accept(FeaturedRemovedEvent())
                })))
        // A stored catalogue update drops the lists loaded before it (a screen shown before the
        // first catalogue came kept its empty lists); the screens load them anew. A list still
        // loading may have read the catalogue before the update: if it found none there, it loads
        // once more when its request ends, as a list asked for again while loading does.
        this.disposables.add(
            EventBus.observe(CatalogChangedEvent::class.java)
                .observeOn(MainScheduler.get())
                .subscribe {
                    // Loading filters are flagged first, so their handlers load them again when
                    // their requests end.
                    filterCache.forEach { (filter, state) -> if (state is Resource.Loading) loadingFilters[filter] = true }
                    // Only entries that are not Loading are dropped. removeFilters clears flags
                    // just for the keys it removes, so the flags set above survive.
                    removeFilters(this@NewspaperFilterLoader) { filterCache[it] !is Resource.Loading }
                })
    }

    companion object {
        fun removeFilters(
            loader: NewspaperFilterLoader,
            predicate: (NewspaperFilter) -> Boolean
        ) {
            // The matching keys are copied into a new list first, so removing entries does not
            // disturb the map's iteration.
            val iterator = loader.filterCache.keys.filter(predicate).iterator()
            while (iterator.hasNext()) {
                val filter = iterator.next()
                loader.filterCache.remove(filter)
                loader.loadingFilters.remove(filter)
            }
        }

        fun refreshFilters(loader: NewspaperFilterLoader) {
            val activeServices =
                DraviNoApp.getExistingInstance().serviceManager.activeServices()
            var iterator = loader.filterCache.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // An entry stays only while the first service of its filter is active. A filter
                // with no services is tested with null.
                if (!activeServices.contains(entry.key.services.firstOrNull())) {
                    iterator.remove()
                }
                // The flag is cleared for every cached filter, kept or removed, so no pending
                // reload outlives a service or profile change.
                loader.loadingFilters.remove(entry.key)
            }
        }
    }

    /**
     * This also disposes the event subscriptions made in init. CompositeDisposable.clear leaves
     * the container usable for later loads.
     */
    fun clear() {
        this.loadingFilters.clear()
        this.filterCache.clear()
        this.disposables.clear()
    }

    /**
     * Returns the filter's state after the call: the new Loading state, the existing entry, or
     * null or Empty when the filter has no services. Success and error entries are returned as
     * they are and are never reloaded here.
     */
    fun loadFilter(
        filter: NewspaperFilter,
        loadCompletion: (Resource<List<Publication>>) -> Unit
    ): Resource<List<Publication>>? {
        var requestState = this.filterCache[filter]
        when (requestState) {
            is Resource.Loading -> {
                // A request is already running, so this flags the filter for one more load when it
                // ends instead of starting a second request.
                this.loadingFilters[filter] = true
            }
            null, is Resource.Empty<*> -> {
                // This Empty state becomes the previousState that both handlers fall back to.
                val defaultState = this.filterCache[filter] ?: Resource.Empty(false)
                // A filter with no services starts no request. Otherwise only its first service is
                // asked.
                if (filter.services.isNotEmpty()) {
                    val service: Service = filter.services[0]
                    // Marked Loading before subscribing, so a call made while this request runs
                    // takes the Loading branch.
                    this.filterCache[filter] = Resource.toLoading(defaultState, false)
                    // The request chain receives this list, and FilterLoadHandler also holds it as
                    // a marker: getting this same object back means nothing new loaded.
                    val publications = ArrayList<Publication>()
                    // Runs the service task on an IO thread, flat-maps its value through the
                    // lambda and delivers the result on the main scheduler.
                    val request = MappedObservable<Any?, List<Publication>>(
                        Deferred(LazyTask(service, 1)),
                        @Suppress("UNCHECKED_CAST") (LambdaAdapter(ActionLambda(publications, this, filter, 2), 6) as io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<List<Publication>>>)
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainScheduler.get())
                    // On success the result goes to FilterLoadHandler and on failure to
                    // FilterLoadErrorHandler. Both update filterCache and call loadCompletion.
                    val subscriber = ResultSubscriber(
                        PigeonCallbackB(
                            7,
                            FilterLoadHandler(this, filter, publications, defaultState, loadCompletion) as (Any?) -> Any?
                        ),
                        PigeonCallbackC(
                            5,
                            FilterLoadErrorHandler(defaultState, this, filter, loadCompletion) as (Any?) -> Any?
                        )
                    )
                    // doFinally removes the subscriber from disposables once the request ends or
                    // is disposed, so finished requests do not accumulate. delete removes it
                    // without disposing it.
                    request.doFinally { this.disposables.delete(subscriber) }.subscribe(subscriber)
                    this.disposables.add(subscriber)
                }
                // Re-read so the caller gets the Loading state just stored, or the unchanged entry
                // when no request started.
                requestState = this.filterCache[filter]
            }
            else -> { }
        }
        return requestState
    }
    /**
     * Supplies the DAO for the lazy profile field from the running app instance.
     */
    private class ProfileAccessor : () -> NewspaperDao {
        override fun invoke(): NewspaperDao {
            return DraviNoApp.getExistingInstance().newspaperDao
        }
        companion object {
            val instance = ProfileAccessor()
        }
    }
}
