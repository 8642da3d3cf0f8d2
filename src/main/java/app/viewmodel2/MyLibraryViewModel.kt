/*
 * Keeps the library screen's state in step with app events. The init block subscribes to bus
 * events and to a refresh stream, pairing each subscription with disposables, which onCleared
 * disposes. Service events set catalogState to Loading and hand Unit to refreshTrigger, while
 * reload and change events only hand Unit to refreshTrigger. Once startup finishes, each refresh
 * runs CatalogItemsFlowFactory, and the list it yields becomes a Success in catalogState.
 */
package app.viewmodel2

import catalog.books.BookRepository
import openbook.BookOpener
import app.books.sync.BooksRepositoryHolder as DeleteMyLibraryItemsUseCase
import app.books.sync.BookSyncBundle as UpdateMyLibraryBookItemsCatalog
import app.books.sync.BooksRepositoryProvider as UpdateSponsoredBooksUseCase
import app.core.Newspaper
import app.core.Resource
import app.download.Issue
import app.download.MyLibraryCatalog
import app.cache.EventBus
import app.api.RxUtils
import app.DraviNoApp
import events.ServiceChangedEvent
import events.ServiceUpdatedEvent
import app.selection.LoadingStartedEvent
import app.selection.ItemSelectionEvent as SelectionEvent

class MyLibraryViewModel(
    openBookHelper: BookOpener,
    val booksRepository: BookRepository,
    deleteMyLibraryItemsUseCase: DeleteMyLibraryItemsUseCase,
    updateSponsoredBooksUseCase: UpdateSponsoredBooksUseCase,
    val updateMyLibraryBookItemsCatalog: UpdateMyLibraryBookItemsCatalog,
    val myLibraryCatalog: MyLibraryCatalog,
) : BaseViewModel() {

    /**
     * Given true on each LoadingStartedEvent, and given false by LoadingFinishedObserver once a
     * reload's list is built.
     */
    val isLoading = o10.a_2<Boolean>()
    val selectedItems = o10.a_2<Set<Issue>>()
    /**
     * Given only Loading, from service events, startup and onOpenServiceRequest, or Success, from
     * the refresh stream.
     */
    val catalogState = o10.a_2<Resource<List<Newspaper>>>()

    init {
        o10.a_2<Any>()
        androidx.lifecycle.MutableLiveData<Any>()
    }

    val items = ArrayList<Any>()

    /** Title of the library list, taken from the selection the screen reports (ActionHandler kind 2). */
    var title: String? = null

    /**
     * Tracks the selection across events in insertion order. Adding an item that is already
     * present, or removing one that is absent, changes nothing.
     */
    val selectedItemSet = LinkedHashSet<Issue>()

    val refreshTrigger: o10.a_2<Unit> = o10.a_2.q(Unit)

    init {
        androidx.work.l_2.h(
            disposables,
            EventBus.observe(LoadingStartedEvent::class.java).h {
                isLoading.b(true)
            }
        )

        androidx.work.l_2.h(
            disposables,
            EventBus.observe(SelectionEvent::class.java).h { event ->
                if (event.isSelected) selectedItemSet.add(event.item)
                else selectedItemSet.remove(event.item)

                selectedItems.b(selectedItemSet)
            }
        )

        val scheduler: io.reactivex.Scheduler = n10.a_2.c

        androidx.work.l_2.h(
            disposables,
            EventBus.observe(ServiceChangedEvent::class.java)
                .l(scheduler)
                .g(r00.a_2.a())
                .h {
                    // Loading is set before the refresh, so the screen shows it while the new
                    // service's catalog reloads.
                    catalogState.b(Resource.Loading())
                    refreshTrigger.b(Unit)
                }
        )

        androidx.work.l_2.h(
            disposables,
            EventBus.observe(ServiceUpdatedEvent::class.java)
                .l(scheduler)
                .g(r00.a_2.a())
                .h {
                    catalogState.b(Resource.Loading())
                    refreshTrigger.b(Unit)
                }
        )

        androidx.work.l_2.h(
            disposables,
            EventBus.observe(MyLibraryCatalog.ReloadEvent::class.java)
                .l(scheduler)
                .g(r00.a_2.a())
                .h {
                    // Unlike the service events, this sets no Loading, so the current list stays
                    // in catalogState until the reload's Success replaces it.
                    refreshTrigger.b(Unit)
                }
        )

        androidx.work.l_2.h(
            disposables,
            EventBus.observe(MyLibraryCatalog.ChangeEvent::class.java)
                .l(scheduler)
                .g(r00.a_2.a())
                .h {
                    refreshTrigger.b(Unit)
                }
        )

        // The catalog items are read once, at construction, so the sponsored-books update works on
        // that snapshot. Its result is reduced to Unit.
        val sponsoredBooksUpdate = e10.r_2(
            e10.m_2(q00.r_2.h(myLibraryCatalog.getItems())) { updateSponsoredBooksUseCase.execute(it) }
        ) { Unit }

        val currentService = e10.k_2(
            RxUtils.toSingle(DraviNoApp.getExistingInstance().serviceManager.currentService())
        ) { catalogState.b(Resource.Loading()) }

        // Both startup parts must finish before any refresh is listened to. Their values are
        // ignored, and catalogState is set to Loading.
        val ready = q00.r_2.s(sponsoredBooksUpdate, currentService) { _: Unit, _: Any ->
            catalogState.b(Resource.Loading())
            Unit
        }

        // Once ready, every refresh request reloads the catalog items.
        val catalogItems = ready.flatMapPublisher {
            // With the LATEST strategy, when refreshes arrive faster than they are taken, only the
            // newest is kept.
            val refreshes = refreshTrigger.o(io.reactivex.BackpressureStrategy.LATEST)
            val loadItems = CatalogItemsFlowFactory(this)
            w00.b_2.c(Int.MAX_VALUE, "maxConcurrency")
            // flatMapSingle here has no concurrency limit, so overlapping refreshes load in
            // parallel and their lists arrive in completion order, not request order.
            refreshes.flatMapSingle(loadItems)
        }.subscribeOn(scheduler).observeOn(r00.a_2.a())

        androidx.work.l_2.h(
            disposables,
            catalogItems.subscribe { list ->
                catalogState.b(Resource.Success(list, false))
            }
        )
    }

    /**
     * A service was asked to open (SwitchingCallback kind 4): the library reloads for it and shows
     * as loading meanwhile, as on a ServiceChangedEvent.
     */
    fun onOpenServiceRequest() {
        catalogState.b(Resource.Loading())
        refreshTrigger.b(Unit)
    }

    override fun onCleared() {
        super.onCleared()

        disposables.dispose()
    }
}
