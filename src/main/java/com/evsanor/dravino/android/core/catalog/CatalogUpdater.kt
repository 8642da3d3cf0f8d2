/*
 * Keeps one service's stored catalog in step with the server. Construction runs checkUpdateDates,
 * which, from the stored dates, device language and hotspot state, starts a full update
 * (startUpdate), refreshes only item dates (loadItems, saveItemUpdates) or does nothing.
 * startUpdate chains the catalog request, section mapping, extra catalog source and, for online
 * services, the item load into one Rx pipeline whose subscriber joins disposables; clearCatalog
 * disposes them and deletes the service's rows. The volatile updating and itemsLoading flags block
 * a second update or item load, clearing stops scheduling, and dates sit in preferences keyed by
 * service id.
 */
package com.evsanor.dravino.android.core.catalog

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.DraviNoApp
import app.api.RecentlyReadMapper
import app.bridge.CallbackDispatcher
import app.bridge.ChooserHolder
import app.bridge.RoutingCallback
import app.bridge.SuccessHandler
import app.bridge.SwitchingCallback
import app.bridge.TaggedCallback
import app.cache.EventBus
import app.callbacks.LambdaAdapter
import app.callbacks2.ForwardingCallback
import app.catalog2.CategoryParser
import app.catalog2.CatalogQueryCallable
import app.catalog2.SectionMapper
import app.catalog2.ServiceRequestCallable
import app.combiners.CatalogCombiner
import app.core.NetworkUtils
import app.db.tables.CatalogDbBase
import app.db.tables.NewspaperDao
import app.db.tables.NewspaperSupplementTable
import errors.ErrorLogger
import app.events.ServiceEvent
import logging.Logger
import app.mappers.ListMapper
import app.queries.RecentIssuesQuery
import io.reactivex.Single as CommentSingle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver as ResultSubscriber
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleFromCallable as CallableSingle
import io.reactivex.internal.operators.single.SingleMap as ChainedSingle
import io.reactivex.internal.operators.single.SingleMap as MappedObservable
import io.reactivex.internal.operators.single.SingleFlatMap as SourceFlatMap
import app.sources.ExtraCatalogSource
import app.tasks.LayoutRefreshTask
import app.tasks.MultiCallback as RecentIssuesMerger
import app.analytics2.UiHelper
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import java.util.Date
import java.util.LinkedList
import java.util.Locale

class CatalogUpdater(val service: Service, checkDates: Boolean) {

    /**
     * Cached answer of isCatalogEmpty; null means not yet queried, and clearCatalog sets it to
     * true after its deletes commit.
     */
    var catalogEmpty: Boolean? = null

    /**
     * Set by loadItems and cleared by saveItemUpdates and clearCatalog; while set, loadItems
     * answers an empty list instead of starting a second load.
     */
    @Volatile
    var itemsLoading: Boolean = false

    /**
     * Set by startUpdate and reset by clearCatalog; while set, startUpdate does nothing and
     * scheduleUpdate keeps polling every 100 ms.
     */
    @Volatile
    var updating: Boolean = false

    /**
     * Set by clearCatalog and never cleared in this class, so after a clear neither scheduleUpdate
     * nor the offline retry in startUpdate queues further work.
     */
    var clearing: Boolean = false
    /**
     * Holds the subscribers of update and item loads; once clearCatalog disposes it, a
     * CompositeDisposable disposes anything added later as soon as it is added.
     */
    val disposables = CompositeDisposable()

    /** The catalog this updater writes: its service's, whose rows are keyed by [serviceId]. */
    val catalog: CatalogUpdater
        get() = this

    val serviceId: Long
        get() = service.id

    /**
     * Creating an updater can already start network work; a true checkDates forces the refresh
     * past the stored dates.
     */
    init {
        checkUpdateDates(checkDates)
    }

    companion object {

        @JvmStatic
        val languageCode: String
            get() {
                // Prefers the three-letter ISO 639-2 code, which Locale can fail to provide by
                // throwing; then the two-letter language, then the whole locale string, so a
                // locale with an empty language yields its toString.
                var language = ""
                try {
                    language = Locale.getDefault().isO3Language
                } catch (ex: Throwable) {
                    Logger.e(ex)
                }

                if (TextUtils.isEmpty(language)) {
                    language = Locale.getDefault().language
                }
                return if (TextUtils.isEmpty(language)) {
                    Locale.getDefault().toString()
                } else language
            }
    }

    /**
     * Deletes the service's rows in the caller's database without opening a transaction; unlike
     * clearCatalog it leaves bundles, latest dates, recent orders and the update-date preference
     * untouched.
     */
    fun deleteServiceData(db: SQLiteDatabase) {
        DraviNoApp.existingInstance.newspapersToCountriesTable.get()
        db.delete("newspapers_to_countries", "newspaper_service_id=" + service.id, null)
        DraviNoApp.existingInstance.newspaperDao.deleteServiceId(db, service.id)
        DraviNoApp.existingInstance.newspaperDao
        db.delete("newspapers", "service_id=" + service.id, null)
        db.delete("newspaper_group", "service_id=" + service.id, null)
        db.delete("countries", "service_id=" + service.id, null)
        NewspaperSupplementTable.deleteByServiceId(db, service.id)
        db.delete("categories", "service_id=?", arrayOf(service.id.toString()))
    }

    fun clearCatalog() {
        // Disposing first stops any update or item load still running, and for good (a cleared
        // updater retries nothing), and their flags are reset before rows are deleted.
        disposables.dispose()
        updating = false
        itemsLoading = false
        clearing = true
        // All deletes share one transaction: a failure outside the two inner try blocks skips
        // setTransactionSuccessful, so endTransaction rolls everything back and catalogEmpty keeps
        // its old value.
        val db = DraviNoApp.existingInstance.databaseHelper.openDatabase()
        if (db != null) {
            try {
                db.beginTransaction()
                DraviNoApp.existingInstance.newspaperDao
                db.delete("newspapers", "service_id=" + service.id, null)
                DraviNoApp.existingInstance.newspapersToCountriesTable.get()
                val serviceId = this.service.id
                db.delete("newspapers_to_countries", "newspaper_service_id=$serviceId", null)
                db.delete("countries", "service_id=" + this.service.id, null)
                NewspaperSupplementTable.deleteByServiceId(db, this.service.id)
                db.delete("categories", "service_id=?", arrayOf(this.service.id.toString()))
                db.delete("bundles", "service_id=?", arrayOf(this.service.id.toString()))
                db.delete("newspapers_to_bundles", "service_id=" + this.service.id, null)
                db.delete("newspaper_group", "service_id=" + this.service.id, null)
                DraviNoApp.existingInstance.newspaperDao.deleteServiceId(db, this.service.id)
                val serviceId2 = this.service.id
                // The latest-date and recent-order deletes are caught on their own, so a failure
                // in either is logged without undoing the other deletes.
                try {
                    db.delete("newspapers_latest_date", "service_id=?", arrayOf(serviceId2.toString()))
                } catch (ex: Exception) {
                    Logger.e(ex)
                }

                val serviceId3 = this.service.id
                try {
                    db.delete("my_library_recent_orders", "service_id=?", arrayOf(serviceId3.toString()))
                } catch (ex: Exception) {
                    Logger.e(ex)
                }

                db.setTransactionSuccessful()
                DraviNoApp.existingInstance.databaseHelper.notifyDataChanged()
                catalogEmpty = true
            } catch (ex: Exception) {
                Logger.tag("Catalog").e(ex)
            } finally {
                db.endTransaction()
            }
        }
        // The update date is removed even when the database could not be opened or the deletes
        // rolled back, so the next date check sees the catalog as out of date.
        DraviNoApp.existingInstance.userSettings.mainPrefs.edit().remove("CatalogUpdateDate_" + this.service.id).apply()
    }

    /**
     * Asks SQLite whether any newspapers row carries this service's id and caches the answer;
     * EXISTS yields 1 when one does, so empty is true only for 0, and with no cursor or no row it
     * stays false.
     */
    val isCatalogEmpty: Boolean
        get() {
            if (catalogEmpty == null) {
                var empty = false
                DraviNoApp.existingInstance.newspaperDao
                val cursor = CatalogDbBase.rawQuery(
                        "SELECT EXISTS(SELECT 1 FROM newspapers WHERE " + NewspaperDao.buildServiceIdClause(
                                arrayOf(service.id), "service_id") + " LIMIT 1)", null)
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            empty = cursor.getLong(0) != 1L
                        }
                    } finally {
                        cursor.close()
                    }
                }
                catalogEmpty = empty
            }
            return catalogEmpty!!
        }

    /**
     * Polls on the main handler every 100 ms until the running update clears updating, then starts
     * one; a set clearing flag ends the polling.
     */
    fun scheduleUpdate() {
        if (!clearing) {
            if (updating) {
                UiHelper.ensureMainHandler()
                UiHelper.mainHandler.postDelayed({ scheduleUpdate() }, 100)
            } else {
                startUpdate()
            }
        }
    }

    fun startUpdate() {
        if (!updating) {
            // With no network, a LayoutRefreshTask is posted to run 60000 ms (one minute) later
            // unless the catalog is being cleared, and updating stays false.
            if (!NetworkUtils.isOnline()) {
                if (!clearing) {
                    UiHelper.ensureMainHandler()
                    UiHelper.mainHandler.postDelayed(LayoutRefreshTask(this, 4), 60000)
                }
                return
            }
            // Set before the pipeline is built, so a concurrent startUpdate returns and
            // scheduleUpdate waits instead of starting a second update.
            updating = true

            val catalogParser = CategoryParser(this)
            // These collections are created afresh on each call and handed to SectionMapper, which
            // fills them while the parsed catalog is mapped.
            val editions = LinkedList<Publication>()

            val groupToEdition = HashMap<String, Publication>()
            val defaultEdition = HashMap<String, Publication>()
            val filteredCatalog = HashMap<String, Publication>()
            val sortedBundles = HashMap<String, Any>(20)
            val loadedBundles = ArrayList<Any>()

            val scheduler = Schedulers.computation()
            // The catalog request runs on the io scheduler, and its result is handled on the
            // computation scheduler.
            val catalogRequest = CallableSingle(ServiceRequestCallable(catalogParser, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(scheduler)
            val sectionMapper = SectionMapper(catalogParser, sortedBundles, defaultEdition, loadedBundles, groupToEdition, filteredCatalog, editions)

            // The parsed catalog is combined with the extra catalog source before it is handed back to the updater
            // SectionMapper and RoutingCallback 7 answer with a source (loaded when subscribed), so both steps flat-map
            val bundlesRequest = SourceFlatMap(
                    CommentSingle.zip(SourceFlatMap(catalogRequest, sectionMapper as io.reactivex.functions.Function<Any?, CommentSingle<Any?>>), ExtraCatalogSource.load()) { publications, _ -> publications },
                    RoutingCallback(this, 7) as io.reactivex.functions.Function<Any?, CommentSingle<Any?>>)
                    .observeOn(scheduler)

            // An offline service maps the bundles result alone; an online one also waits for
            // loadItems, and zip emits only after both succeed, failing if either fails; an item
            // load already running yields an empty list, so zip still completes.
            val toRecentlyRead = if (service.offline) {
                MappedObservable(bundlesRequest, TaggedCallback(this, 3))
            } else {
                CommentSingle.zip(bundlesRequest, loadItems(), CatalogCombiner(this, 3))
            }

            // The subscriber is added to disposables so clearCatalog can cancel the whole chain.
            val subscriber = ResultSubscriber(SuccessHandler(this, 4), ForwardingCallback(this, 3))
            toRecentlyRead.subscribe(subscriber)
            disposables.add(subscriber)
        }
    }

    /**
     * The stored catalog is due an update (the same test as [checkUpdateDates]: its last update is older than the
     * update interval, or an online service has no rows yet), so an update is, or is about to be, under way.
     */
    fun isStale(): Boolean {
        val app = DraviNoApp.existingInstance
        // Offline services use a fixed two-minute interval, online ones the configured one;
        // Math.abs makes a stored date in the future count by its distance, e.g. a date 10 minutes
        // ahead is stale for a 5-minute interval.
        val interval = if (service.offline) 2 * 60 * 1000L else app.appConfiguration.catalogSettings.updateInterval.toLong()
        val lastUpdate = app.userSettings.mainPrefs.getLong("CatalogUpdateDate_" + service.id, 0)
        return !(Math.abs(System.currentTimeMillis() - lastUpdate) < interval && (service.offline || !isCatalogEmpty))
    }

    fun checkUpdateDates(force: Boolean) {
        var force = force
        val pref = DraviNoApp.existingInstance.userSettings.mainPrefs
        val dateKey = "CatalogUpdateDate_" + service.id
        val dateKey2 = "ItemsUpdateDate_" + service.id
        val languageKey = "ITEMS_UPDATE_DATE_LANGUAGE_" + service.id
        val languageNew = languageCode
        // A changed device language forces a full refresh; no stored language counts as a change
        // unless languageCode itself is empty.
        if (languageNew != pref.getString(languageKey, "")) {
            force = true
        }
        if (force) {
            val editor = pref.edit()
            editor.remove(dateKey)
            editor.remove(dateKey2)
            editor.remove(languageKey)
            editor.apply()
            // Written after the removal is applied, so the language key just removed is restored
            // with the current code.
            DraviNoApp.existingInstance.userSettings.mainPrefs.edit().putString(languageKey, languageNew).apply()
        }
        // After a forced removal this reads 0, since apply updates the in-memory values at once,
        // so the interval test below fails and a full update starts.
        val catalogUpdateDate = pref.getLong(dateKey, 0)
        var updateDelta = DraviNoApp.existingInstance.appConfiguration.catalogSettings.updateInterval
        if (this.service.offline) {
            updateDelta = 2 * 60 * 1000
        }
        val enabled = DraviNoApp.existingInstance.appConfiguration.featureFlags.isHotspotsEnable
        val hotspotController = DraviNoApp.existingInstance.hotspotController
        // When hotspots and location fencing are on and the current status has not expired (both
        // times in seconds), nothing is done unless forced.
        if (force || !enabled || !hotspotController.locationFencingEnabled || hotspotController.currentStatus.expirationTime <= System.currentTimeMillis() / 1000) {
            // Within the interval (and, online, with rows present) only item dates may be
            // refreshed, at most hourly: items saved 30 minutes ago skip the load, 61 minutes ago
            // start it.
            if (Math.abs(System.currentTimeMillis() - catalogUpdateDate) < updateDelta && (this.service.offline || !isCatalogEmpty)) {
                val itemsUpdatedDate = pref.getLong(dateKey2, 0)
                if (Math.abs(System.currentTimeMillis() - itemsUpdatedDate) >= 60 * 60 * 1000) {
                    val subscriber = ResultSubscriber(SwitchingCallback(this, 2), CallbackDispatcher(this, 5))
                    loadItems()
                        .observeOn(Schedulers.computation())
                        .subscribe(subscriber)
                    disposables.add(subscriber)
                }
                return
            }
            startUpdate()
        }
    }

    /**
     * The titles of this service's catalog as stored; when none are stored yet, an update of the
     * catalog is started and the (empty) stored list is returned.
     */
    fun load(): List<Publication> {
        val filter = CatalogFilters.createAllFilter()
        filter.setServices(service)
        val stored = DraviNoApp.existingInstance.newspaperDao.getNewspapers(filter, null)
        if (stored.isEmpty()) {
            startUpdate()
        }
        return stored
    }

    fun loadItems(): CommentSingle<List<Publication>> {
        // A load already running makes this answer an empty list at once, leaving the flag as it
        // is.
        if (itemsLoading) {
            return CommentSingle.just(ArrayList<Publication>())
        }
        itemsLoading = true
        return if (service.offline) {
            val scheduler = Schedulers.computation()
            MappedObservable(
                    CallableSingle(CatalogQueryCallable(this, 0))
                        .subscribeOn(scheduler)
                        .observeOn(scheduler),
                    ChooserHolder(this, 7)) as CommentSingle<List<Publication>>
        } else {
            val curItems = ArrayList<Publication>()
            fetchLatestIssues(curItems)
        }
    }

    /** Saves the refreshed item dates of this service's titles (the item refresh's result). */
    fun update(list: List<Publication>) = saveItemUpdates(list)

    fun saveItemUpdates(list: List<Publication>) {
        // Cleared first, whatever the list holds, so an empty result also lets the next loadItems
        // call start a load.
        itemsLoading = false
        // An empty list writes nothing: neither the items date nor any rows, and no ServiceEvent
        // is posted.
        if (!list.isEmpty()) {
            DraviNoApp.existingInstance.userSettings.mainPrefs
                .edit()
                .putLong("ItemsUpdateDate_" + service.id, Date().time)
                .apply()

            DraviNoApp.existingInstance.newspaperDao
            val serviceId = service.id
            val db = DraviNoApp.existingInstance.databaseHelper.openDatabase()
            if (db != null) {
                try {
                    db.beginTransaction()
                    val values = ContentValues()
                    // Commits in batches of 500 rows with a short pause in between
                    var count = 0
                    for (publication in list) {
                        val latestDate = publication.issueDate
                        // Titles lacking an issue date or activation date are skipped and do not
                        // count towards the batch.
                        if (latestDate != null && publication.dateActivated != null) {
                            values.put("date_latest", latestDate.time)
                            values.put("date_activated", publication.dateActivated.time)
                            values.put("expunge_version", publication.expungeVersion)
                            values.put("layout_version", publication.layoutVersion)
                            values.put("radio_disabled", publication.format)
                            values.put("issue_version", publication.issueVersion)
                            values.put("preview_width", publication.pageCount)
                            values.put("preview_height", publication.sortIndex)
                            // The same ContentValues is reused, but all eight keys are put again
                            // for each title, so no value carries over from the previous one.
                            db.update("newspapers", values, "cid=? AND service_id=?",
                                    arrayOf(publication.cid, serviceId.toString()))
                            // E.g. 1,200 qualifying titles commit as 500, 500, then 200 at the
                            // final setTransactionSuccessful.
                            if (++count >= 500) {
                                db.setTransactionSuccessful()
                                db.endTransaction()
                                // Sleeps with no transaction open, so the database is not held
                                // during the pause.
                                Thread.sleep(100L)
                                db.beginTransaction()
                                count = 0
                            }
                        }
                    }
                    db.setTransactionSuccessful()
                } catch (ex: Exception) {
                    Logger.e(ex)
                } finally {
                    db.endTransaction()
                }
            }
            EventBus.accept(ServiceEvent(this, list))
        }
    }

    /**
     * The titles' latest issues (RecentIssuesQuery) are zipped with the server's latest-read issues into one
     * list.
     */
    fun fetchLatestIssues(curItems: List<Publication>): CommentSingle<List<Publication>> {
        val scheduler = Schedulers.computation()
        // The latest issues are queried on io and mapped on computation, the server's answer is
        // observed on computation too, and zip waits for both, failing if either does.
        val updateRecent = MappedObservable(
                CallableSingle(RecentIssuesQuery(1, curItems, service))
                    .subscribeOn(Schedulers.io())
                    .observeOn(scheduler),
                ListMapper(7))

        val getLatestRead = ChainedSingle(
                ChainedSingle(
                        RestRequest(service, "user/getlatestreadissues").get()
                            .observeOn(scheduler),
                        LambdaAdapter(RecentlyReadMapper, 23)),
                RecentIssuesMerger(this, 5))

        return CommentSingle.zip(updateRecent, getLatestRead, ErrorLogger(10))
    }
}
