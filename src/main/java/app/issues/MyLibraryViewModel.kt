package app.issues

import android.content.ContentValues
import app.DraviNoApp
import app.actions.LibraryItemsMapper
import app.actions.RadioPlaybackAction
import app.api.SettingsAllViewModel
import app.books.sync.BooksRepositoryHolder
import app.download.Issue
import app.download.MyLibraryCatalog
import app.cache.EventBus
import app.selection.ItemSelectionEvent
import app.selection.LoadingStartedEvent
import app.thumbnails.ThumbnailMapper
import com.evsanor.dravino.android.core.ServiceManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Tracks library items, the selected set and loading state, and publishes them through
 * BehaviorSubjects so new subscribers get the latest value.
 */
class MyLibraryViewModel(val catalog: MyLibraryCatalog, val accountManager: ServiceManager, val settings: BooksRepositoryHolder) : app.issues.IssueListViewModel() {
    val items: ArrayList<Issue> = ArrayList()
    /**
     * LinkedHashSet keeps selection order and ignores duplicate selection events.
     */
    val selectedItems: LinkedHashSet<Issue> = LinkedHashSet()
    val isLoadingSubject: o10.a_2<Boolean> = o10.a_2()
    val selectedSubject: o10.a_2<Set<Issue>> = o10.a_2()
    val collectionsSubject: BehaviorSubject<List<Issue>> = BehaviorSubject.create()
    val countSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * Whether the library is in selection (edit) mode: isLoading, whose changes go out through isLoadingSubject, which
     * the delete bar and the thumbnails' edit mode follow (a LoadingStartedEvent enters it, a reload after a delete
     * leaves it).
     */
    var isSelectionMode by this::isLoading
    val selectionModeSubject get() = isLoadingSubject
    var isLoading = false
    var width = 0
    var height = 0
    /** The size the library's thumbnails are asked in, and their height (1.29 times the size). */
    var thumbnailSize = 0
    var thumbnailHeight = 0
    /** The service's thumbnail host the library's thumbnails are loaded from (set by loadThumbnails once known). */
    var baseUrl = ""

    init {
        disposables.add(EventBus.observe(LoadingStartedEvent::class.java).subscribe {
            isLoading = true
            isLoadingSubject.onNext(true)
        })
        disposables.add(EventBus.observe(ItemSelectionEvent::class.java).subscribe { event ->
            if (event.isSelected) {
                selectedItems.add(event.item)
            } else {
                selectedItems.remove(event.item)
            }

            // The live mutable set is emitted, not a copy, so later changes show through earlier
            // emissions.
            selectedSubject.onNext(selectedItems)
        })
        // Every catalog change reloads the items and republishes them; errors are passed to the
        // missing-error handler.
        disposables.add(EventBus.observe(MyLibraryCatalog.ChangeEvent::class.java).subscribe {
            disposables.add(observeItems()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(collectionsSubject::onNext, Functions.ON_ERROR_MISSING))
        })
    }

    fun loadThumbnails(size: Int, width: Int, height: Int): BehaviorSubject<List<Issue>> {
        this.width = width
        this.height = height
        thumbnailSize = size
        // The thumbnail height is the size times 1.29, truncated, e.g. 100 gives 129.
        thumbnailHeight = (size * 1.29f).toInt()

        // Waits for both the base URL and the items before mapping thumbnails.
        val combined = Single.zip(SettingsAllViewModel.getBaseUrl(accountManager.defaultService), observeItems(), PairFactory())
        val mapped = combined
                .map(ThumbnailMapper(this, 2))
                .subscribeOn(Schedulers.io())
        val subscriber = ConsumerSingleObserver(RadioPlaybackAction(this, 1), Functions.ON_ERROR_MISSING)
        mapped.subscribe(subscriber)
        disposables.add(subscriber)
        return collectionsSubject
    }

    fun reload(preventCleanup: Boolean) {
        // stores the prevent_cleanup flag of the selected items before they are reloaded
        val selected = selectedItems.toList()
        val updater = Action {
            for (issue in selected) {
                issue.isStarted = preventCleanup
            }
            val s = selected
            if (s.isNotEmpty()) {
                val database = DraviNoApp.getExistingInstance().databaseHelper.getDatabase()
                database.beginTransaction()
                val values = ContentValues()
                try {
                    for (issue in s) {
                        values.put("prevent_cleanup", if (issue.isStarted) 1 else 0)
                        // The row is matched by ROWID, using the issue key.
                        DraviNoApp.getExistingInstance().databaseHelper.getDatabase().update("my_library_items", values, "ROWID = " + issue.issueKey, null)
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }
        val reloaded = observeItems()
                .delaySubscription(Completable.fromAction(updater))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val subscriber = ConsumerSingleObserver<List<Issue>>({ list ->
            isLoading = false
            isLoadingSubject.onNext(false)
            collectionsSubject.onNext(list)
        }, Functions.ON_ERROR_MISSING)
        reloaded.subscribe(subscriber)
        disposables.add(subscriber)
    }

    /**
     * The screen mode as a number: 0 (ToolbarActionsView.DEFAULT_MODE) browses, any other value is the selection
     * (edit) mode. Setting it announces the mode; leaving the edit mode clears the selection (as the library's
     * other mode switches do).
     */
    var viewMode: Int
        get() = if (isSelectionMode) 1 else 0
        set(value) {
            isSelectionMode = value != 0
            selectionModeSubject.onNext(isSelectionMode)
            if (!isSelectionMode) {
                unselectAll()
            }
        }

    /** Selects every item of the library and announces the selection. */
    fun selectAll() {
        selectedItems.addAll(items)
        selectedSubject.onNext(selectedItems)
    }

    /** Clears the selection and announces it. */
    fun unselectAll() {
        selectedItems.clear()
        selectedSubject.onNext(selectedItems)
    }

    /** Keeps the selected issues from the automatic cleanup (their prevent_cleanup flag), then reloads. */
    fun lock() = reload(true)

    /** Lets the automatic cleanup remove the selected issues again, then reloads. */
    fun unlock() = reload(false)

    /**
     * Deletes the selected issues from the library off the main thread; locked issues are never deleted (as the
     * delete confirmation does). The library is then read again and published, Edit ends and the selection is emptied.
     */
    fun deleteSelected() {
        val unlocked = selectedItems.filter { !it.isLocked }
        val delete = Completable.fromAction {
            for (issue in unlocked) {
                issue.unregister()
            }
        }
        val reloaded = observeItems()
                .delaySubscription(delete)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        val subscriber = ConsumerSingleObserver<List<Issue>>({ list ->
            isLoading = false
            isLoadingSubject.onNext(false)
            unselectAll()
            collectionsSubject.onNext(list)
        }, Functions.ON_ERROR_MISSING)
        reloaded.subscribe(subscriber)
        disposables.add(subscriber)
    }

    fun observeItems(): Single<List<Issue>> {
        // Loading runs on the io scheduler because type 0 of CatalogLoader rebuilds and sorts the
        // catalog.
        val p = Single.fromCallable(CatalogLoader(this, 0))
        return p.map(LibraryItemsMapper(this, 1)).subscribeOn(Schedulers.io())
    }

}
