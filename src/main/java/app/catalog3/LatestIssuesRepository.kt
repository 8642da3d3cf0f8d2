package app.catalog3

import app.DraviNoApp as AppServices
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.CidFilter
import com.evsanor.dravino.android.publications.model.Section
import com.evsanor.dravino.android.publications.model.toNewspaperFilterSortType
import app.cache.EventBus as AppEventBus
import events.ServiceChangedEvent
import events.ServiceListChangedEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import n10.a_2 as Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlin.jvm.internal.Ref
import org.joda.time.DateTime
import reactive.observeOnMainThread
import app.core.Resource
import app.core.dataOrNull
import app.core.isLoading
import app.core.isSuccess
import app.core.toLoading
import app.core.asLoading
import services.ServiceStateCheck
import timber.log.Timber
import java.util.Collections
import java.util.Date

/**
 * Keeps the latest issues of each (service, title key) pair in a BehaviorSubject and the issues of
 * each (service, section) pair in a plain map. Results are written back on the main thread. Every
 * load is held in compositeDisposable until it ends or clearCache disposes it. The title key is
 * one title id or several ids joined by commas.
 */
class LatestIssuesRepository @JvmOverloads constructor(
    val pageSize: Int = 31,
    maxCount: Int = 1000
) {

    /**
     * Caps how many date entries a load turns into issues, but only when fetchAll is false, that
     * is when pageSize is zero or less.
     */
    private val maxIssueCount = maxCount
    /**
     * Holds the two event-bus listeners added in init and every running load. Clearing it also
     * ends those listeners, and nothing here subscribes them again.
     */
    private val compositeDisposable = CompositeDisposable()
    /** The subscription of the last observeIssues callback; a new callback replaces it. */
    private val observerDisposable = CompositeDisposable()
    /**
     * The DAO is fetched on first use, which in loadIssues happens only when a catalog query is
     * actually run.
     */
    val repositoryLazy = lazy { AppServices.getInstance().getNewspaperDao() }
    /**
     * For each key, the date the next non-first page starts from. It is written after every load
     * that returns date entries and is read only when firstPage is false.
     */
    private val issueDates = HashMap<Pair<Service, String>, Date>()
    private val issuesCache = HashMap<Pair<Service, String>, BehaviorSubject<Resource<List<Newspaper>>>>()
    /**
     * Set by getIssues while a load for that key is running. The load's result handler consumes
     * the flag and then calls getIssues again.
     */
    private val refreshFlags = HashMap<Pair<Service, String>, Boolean>()
    /**
     * Filled by getSectionIssues, which puts a Loading value here before its query starts.
     */
    val sectionIssuesCache = HashMap<Pair<Service, Section>, Resource<List<Newspaper>>>()
    val sectionRefreshFlags = HashMap<Pair<Service, Section>, Boolean>()
    /**
     * With the default pageSize of 31 this is true, so every returned date entry is used and
     * maxIssueCount has no effect.
     */
    private val fetchAll = pageSize > 0

    /**
     * Both listeners observe on the main thread, so pruning runs on the same thread as the load
     * result handlers that also write these maps.
     */
    init {
        compositeDisposable.add(
            AppEventBus.listen(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pruneStaleEntries() }
        )

        compositeDisposable.add(
            AppEventBus.listen(ServiceListChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pruneStaleEntries() }
        )
    }

    // Drops cached issues of services that are no longer registered.
    private fun pruneStaleEntries() {
        // The service list is read once and then checked against every cached key.
        val services =
            AppServices.getInstance().getServiceManager().getServices()
        // Removal goes through the iterator so entries can be dropped while the map is walked.
        val cacheIterator = issuesCache.entries.iterator()
        while (cacheIterator.hasNext()) {
            val entry = cacheIterator.next()
            if (!services.contains(entry.key.first)) {
                cacheIterator.remove()
            }
            // The flag is dropped for every visited key, including keys whose service is still
            // registered. A getIssues call made during a running load then no longer triggers a
            // reload. issueDates is not pruned here.
            refreshFlags.remove(entry.key)
        }
        val sectionCacheIterator =
            sectionIssuesCache.entries.iterator()
        while (sectionCacheIterator.hasNext()) {
            val entry = sectionCacheIterator.next()
            if (!services.contains(entry.key.first)) {
                sectionCacheIterator.remove()
            }
            // As above, the section refresh flag goes for every visited section key, kept or
            // removed.
            sectionRefreshFlags.remove(entry.key)
        }
    }

    /**
     * Running loads are disposed, so their results are never published. The init listeners end
     * too, so service changes stop pruning this instance. Callbacks attached through observeIssues
     * stop receiving values.
     */
    fun clearCache() {
        refreshFlags.clear()
        issuesCache.clear()
        issueDates.clear()
        sectionRefreshFlags.clear()
        sectionIssuesCache.clear()
        compositeDisposable.clear()
        observerDisposable.clear()
    }

    /**
     * Marks the cached issues of the title [cid] (of every service) as not loaded, so the next
     * getIssues loads them again; a load that is running is left to finish.
     */
    fun invalidate(cid: String) {
        // Only keys whose whole title string equals cid match. For example, cid "a" does not match
        // the composite key "a,b".
        for ((key, subject) in issuesCache) {
            if (key.second != cid) continue
            refreshFlags.remove(key)
            issueDates.remove(key)
            // A subject that is still Loading keeps its state, since the running load will publish
            // over it anyway. Every other subject is reset to Empty, so getIssues will start a
            // fresh first-page load.
            if (!subject.value.isLoading()) {
                subject.onNext(Resource.Empty(false))
            }
        }
    }

    /**
     * Returns true only when it starts a next-page load (firstPage false) from the date stored in
     * issueDates. A Loading subject returns false. A Success whose list size differs from pageSize
     * also returns false. With pageSize 31, a list of 31 issues loads more, while 40 issues does
     * not. Empty and Error states also start a load.
     */
    fun refreshIfIncomplete(key: Pair<Service, String>): Boolean {
        val curValue = getOrCreateSubject(key).value
        if (curValue.isLoading()) {
            return false
        } else if (curValue.isSuccess()) {
            if ((curValue.dataOrNull()?.size ?: 0) != pageSize) {
                return false
            }
        }
        Timber.tag("LatestIssuesRepository")
        Timber.i("Loading all issues")
        loadIssues(key, {}, false)
        return true
    }

    /**
     * A first-page load starts on every call unless one is already Loading, so even a Success
     * value is reloaded. currentValue is never null because subjects are created with a default.
     */
    fun observeIssues(key: Pair<Service, String>, callback: ((Resource<List<Newspaper>>) -> Unit)?) {
        val issuesSubject = getOrCreateSubject(key)
        val currentValue = issuesSubject.value
        if (currentValue != null && currentValue !is Resource.Loading) {
            Timber.tag("LatestIssuesRepository")
            Timber.i("Loading first page of issues")
            loadIssues(key, {}, true)
        }
        // A null callback leaves any earlier subscription in place. A non-null callback disposes
        // the previous one before subscribing, so only one observer is held at a time.
        if (callback != null) {
            observerDisposable.clear()
            issuesSubject.observeOnMainThread(observerDisposable, onNext = callback)
        }
    }

    fun loadIssues(
        key: Pair<Service, String>,
        callback: (Resource<List<Newspaper>>) -> Any?,
        firstPage: Boolean
    ) {
        val issuesObservable = getOrCreateSubject(key)
        val currentValue = issuesObservable.value
        val service = key.first
        // The subject shows Loading synchronously, before any background work starts, so getIssues
        // called right after sees Loading.
        issuesObservable.onNext(currentValue.asLoading())
        val sortSection: String = key.second
        // A single id is passed as the fifth filter argument with an empty id list. Several ids
        // leave that argument null and pass the whole list instead.
        val sectionsList: List<String> = if (sortSection.contains(',')) sortSection.split(',') else listOf(sortSection)
        val newspaperFilter = NewspaperFilter(
            NewspaperFilter.FilterMode.All,
            "",
            NewspaperFilter.SortOrder.Date,
            null,
            if (sectionsList.size > 1) null else sectionsList.first(),
            false,
            true,
            if (sectionsList.size <= 1) emptyList() else sectionsList,
            Collections.singletonList(service),
        )
        // Returned instead of a catalog query result when the query is skipped.
        val publicationsList = ArrayList<Newspaper>()
        // When ServiceStateCheck returns true the catalog query is skipped. The shared
        // publicationsList instance flows on in its place.
        compositeDisposable.add(
            Single.fromCallable(ServiceStateCheck(service, 1)).flatMap { shouldSkip: Boolean ->
                if (shouldSkip) {
                    Single.just<List<Newspaper>>(publicationsList)
                } else {
                    repositoryLazy.value.getNewspapers(newspaperFilter)
                }
            }.flatMap { newspapers: List<Newspaper> ->
                if (newspapers === publicationsList) {
                    Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, publicationsList))
                } else if (newspapers.size == 0) {
                    Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, emptyList()))
                } else if (currentValue != null) {
                    // Stays unset on a first page. For later pages it carries the start date
                    // stored by the previous load.
                    val startDate = Ref.ObjectRef<Date>()
                    if (!firstPage) {
                        val date = issueDates[key]
                        if (date != null) {
                            startDate.element = date
                        }
                    }
                    val cidList: List<String> =
                        if (key.second.contains(',')) key.second.split(',') else listOf(key.second)
                    val datesSingle: Single<List<IssueDateInfo>> = if (cidList.size > 1) {
                        // Number of already loaded issues sharing the latest loaded date.
                        var sameDateCount = 0
                        val loadedList = currentValue.data
                        if (loadedList != null && !loadedList.isEmpty()) {
                            val lastDate = loadedList.last().issueDate
                            for (loadedNewspaper in loadedList.asReversed()) {
                                if (loadedNewspaper.issueDate == lastDate) {
                                    sameDateCount++
                                }
                            }
                        }
                        // Several ids use MultiIssueDatesTask, which also receives the count
                        // above. A single id uses IssueDatesTask.
                        Single.fromCallable(MultiIssueDatesTask(cidList, startDate, firstPage, this, sameDateCount, key))
                    } else {
                        Single.fromCallable(IssueDatesTask(cidList, key, firstPage, this, startDate))
                    }
                    // The date query runs on Schedulers.c. IssueDatesMapper then pairs its result
                    // with the catalog newspapers for the handler below.
                    datesSingle.subscribeOn(Schedulers.c).map(IssueDatesMapper(newspapers))
                } else {
                    null
                }
            }.subscribeOn(Schedulers.b).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { resultData: Pair<List<IssueDateInfo>?, List<Newspaper>> ->
                    val needsRefresh = refreshFlags[key] ?: false
                    val bundlesList: List<IssueDateInfo>? = resultData.first
                    val pubList: List<Newspaper> = resultData.second
                    // Issues are built only when dates arrived for a real query result.
                    if (bundlesList != null && pubList !== publicationsList) {
                        // With pageSize 0, maxCount 1000 and 1500 date entries, 1000 issues are
                        // built. With a positive pageSize, all 1500 are built.
                        val itemCount = if (fetchAll) bundlesList.size else minOf(
                            maxIssueCount,
                            bundlesList.size
                        )
                        // For a single title, every date entry is cloned from this first
                        // newspaper.
                        val newspaper = pubList.firstOrNull()
                        val dataResource: Resource.Success<List<Newspaper>>
                        if (itemCount > 0 && newspaper != null) {
                            // With several titles, each date entry is matched to its newspaper by
                            // label. Entries with no matching label are skipped, so the list can
                            // be shorter than itemCount.
                            val useSections = key.second.contains(',')
                            // The next start date comes from the last date entry. For a single
                            // title it is moved one day earlier through the date's chronology, so
                            // a last issue on 10 March stores 9 March. With several titles the
                            // date is stored unchanged.
                            val dateInfo = bundlesList.lastOrNull()
                            val issueDate = dateInfo?.date
                            if (issueDate != null) {
                                val adjustedDate: Date
                                if (useSections) {
                                    adjustedDate = issueDate
                                } else {
                                    val dateTime = DateTime(issueDate)
                                    val shiftedMillis =
                                        dateTime.chronology.days().add(dateTime.millis, -1)
                                    val effectiveDateTime = if (shiftedMillis != dateTime.millis) {
                                        DateTime(
                                            shiftedMillis,
                                            dateTime.chronology
                                        )
                                    } else {
                                        dateTime
                                    }
                                    adjustedDate = Date(effectiveDateTime.millis)
                                }
                                issueDates[key] = adjustedDate
                            }
                            val resultPublicationsList =
                                ArrayList<Newspaper>()
                            for (j in 0 until itemCount) {
                                val issueInfo = bundlesList[j]
                                val pubToClone: Newspaper?
                                if (useSections) {
                                    pubToClone =
                                        pubList.firstOrNull { otherPub -> otherPub.label == issueInfo.label }
                                } else {
                                    pubToClone = newspaper
                                }

                                if (pubToClone != null) {
                                    val linkedNewspaper = pubToClone.linkedNewspaper
                                    // A copy of the linked newspaper is put before the first issue
                                    // only. The link is then cleared on the source newspaper
                                    // itself, so later clones lack it and the list can hold one
                                    // more item than itemCount.
                                    if (linkedNewspaper != null && j == 0) {
                                        val linkedCopy =
                                            linkedNewspaper.clone() as Newspaper
                                        resultPublicationsList.add(linkedCopy)
                                        pubToClone.linkedNewspaper = null
                                    }
                                    // Each issue is a clone carrying that entry's date, type and
                                    // edition, so the catalog newspaper object is never published
                                    // directly.
                                    val finalPub = pubToClone.clone() as Newspaper
                                    finalPub.issueDate = issueInfo.date
                                    finalPub.issueType = issueInfo.type
                                    finalPub.editionName = issueInfo.edition
                                    resultPublicationsList.add(finalPub)
                                }
                            }
                            dataResource =
                                Resource.Success(resultPublicationsList, false)
                        } else {
                            dataResource = Resource.Success(emptyList(), false)
                        }
                        // A first page replaces the subject's value. A later page is appended to
                        // whatever the subject holds at that moment.
                        if (firstPage) {
                            issuesObservable.onNext(dataResource)
                        } else {
                            val resourceList = issuesObservable.value
                            val newItems = ArrayList<Newspaper>()
                            val existingList = resourceList.dataOrNull()
                            if (existingList != null) {
                                newItems.addAll(existingList)
                            }
                            newItems.addAll(dataResource.data)
                            // More pages are expected only after a full, non-empty page.
                            issuesObservable.onNext(
                                Resource.Success(
                                    newItems,
                                    dataResource.data.size == pageSize && !dataResource.data.isNullOrEmpty()
                                )
                            )
                        }
                        // The callback receives only the page just built, not the merged list.
                        callback(dataResource)
                    } else if (firstPage) {
                        // For a skipped or date-less first page the subject and the callback are
                        // told Empty, ending the Loading state set at the start.
                        issuesObservable.onNext(Resource.Empty(false))
                        callback(Resource.Empty(false))
                    } else {
                        // A later page with no dates restores the value captured before Loading,
                        // which clears the Loading state.
                        if (currentValue != null) {
                            issuesObservable.onNext(currentValue)
                        }
                    }
                    // The flag is read before publishing and acted on after. getIssues then starts
                    // another load only if the subject now holds Empty; a Success or Error is
                    // returned as it is.
                    if (needsRefresh) {
                        refreshFlags.remove(key)
                        getIssues(key, callback)
                    }
                },
                { _: Throwable ->
                    val failure = if (currentValue != null) Resource.toError(currentValue, "", true) else null
                    // The error is built from the pre-load value. If that value held no data, the
                    // subject shows the error. Otherwise the previous value is restored. The
                    // callback gets the error in both cases.
                    if (failure != null) {
                        if (currentValue == null || currentValue.data == null) {
                            issuesObservable.onNext(failure)
                        } else {
                            issuesObservable.onNext(currentValue)
                        }
                        callback(failure)
                    }
                }
            )
        )
    }

    /**
     * Returns the cached value when one is usable. A Loading value also sets the refresh flag, so
     * the key is reloaded once the running load ends.
     */
    fun getIssues(
        key: Pair<Service, String>,
        loadCallback: (Resource<List<Newspaper>>) -> Any?
    ): Resource<List<Newspaper>>? {
        val curValue = getOrCreateSubject(key).value
        return if (curValue is Resource.Loading) {
            refreshFlags[key] = true
            curValue
        } else if (curValue != null && curValue !is Resource.Empty) {
            curValue
        } else {
            // loadIssues sets Loading synchronously, so the value returned here is that Loading
            // state. The callback is called later, on the main thread.
            loadIssues(key, loadCallback, true)
            getOrCreateSubject(key).value
        }
    }

    /**
     * Follows the same pattern as getIssues, but over a plain map, with completion left to
     * SectionCacheHandler and CacheErrorHandler.
     */
    fun getSectionIssues(
        key: Pair<Service, Section>,
        loadCompletion: (Resource<List<Newspaper>>) -> Unit
    ): Resource<List<Newspaper>>? {
        val curValue = sectionIssuesCache[key]
        return if (curValue is Resource.Loading) {
            sectionRefreshFlags[key] = true
            curValue
        } else if (curValue != null && curValue !is Resource.Empty) {
            curValue
        } else {
            val pendingValue: Resource<List<Newspaper>> =
                sectionIssuesCache[key] ?: Resource.Empty(false)
            val service = key.first
            sectionIssuesCache[key] = pendingValue.asLoading()
            val selectedSection = key.second
            // The filter flag is true for any cidFilter other than CidFilter.All. The sort order
            // comes from the section.
            val isFiltered = selectedSection.cidFilter !is CidFilter.All
            val filter = NewspaperFilter(
                NewspaperFilter.FilterMode.All,
                "",
                selectedSection.sort.toNewspaperFilterSortType(),
                null,
                null,
                isFiltered,
                false,
                null,
                Collections.singletonList(service),
            )
            // The same list instance is given to FilterSourceSelector and SectionCacheHandler.
            val publicationsList = ArrayList<Newspaper>()
            compositeDisposable.add(
                Single.fromCallable(ServiceStateCheck(service, 0))
                    .flatMap(FilterSourceSelector(publicationsList, this, filter))
                    .subscribeOn(Schedulers.b)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        SectionCacheHandler(
                            this,
                            key,
                            publicationsList,
                            pendingValue,
                            loadCompletion
                        ),
                        CacheErrorHandler(
                            pendingValue,
                            this,
                            key,
                            loadCompletion
                        )
                    )
            )
            // Returns what the map holds now, which is the Loading value set above.
            sectionIssuesCache[key]
        }
    }

    /** Whether the issues of that title and service are held (a subject was made for them and not cleared since). */
    fun contains(key: Pair<Service, String>): Boolean = issuesCache.containsKey(key)

    /**
     * New subjects start with an Empty default, so BehaviorSubject.value is never null for keys
     * created here. Keys match by Pair equality of the service and the title string.
     */
    fun getOrCreateSubject(key: Pair<Service, String>): BehaviorSubject<Resource<List<Newspaper>>> {
        return issuesCache.getOrPut(key) {
            BehaviorSubject.createDefault<Resource<List<Newspaper>>>(Resource.Empty())
        }
    }
}
