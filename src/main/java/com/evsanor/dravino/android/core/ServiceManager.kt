/*
 * Loads the rows of the "services" table into a map of Service objects keyed by name, fills in
 * each service's per-name flags from the "services" shared preferences, and answers lookups,
 * selection and list queries from that map. The constructor fills the map once; reload builds a
 * second manager to read the table again and copies its map in. The current service is
 * selectedService while its name is still in the map, else activeService, which may prefer an
 * offline service over defaultService. removeService and switchTo set selectedService and post
 * ServiceChangedEvent on the EventBus, and addService posts ServiceAdded.
 */
package com.evsanor.dravino.android.core

import android.content.Context
import com.evsanor.dravino.android.view.model.UserInfo
import app.db.tables.CatalogDbBase
import app.core.DatabaseHelper
import timber.log.Timber
import app.cache.EventBus
import app.config.AppConfig
import app.config.NavHost
import app.DraviNoApp
import events.ServiceChangedEvent
import subscriptions.SubscriptionsCache

class ServiceManager(
    private val context: Context,
    db: DatabaseHelper,
    val generalInfo: NavHost,
    val appConfiguration: AppConfig,
    val subscriptionsCacheDataSource: SubscriptionsCache,
) {
    /**
     * Keyed by Service.name, so two rows or added services with the same name keep only the last
     * one put.
     */
    @JvmField
    val services = HashMap<String, Service>()
    /**
     * Set by switchTo and removeService; callers reach it through currentService, which re-checks
     * the name against the map.
     */
    var selectedService: Service? = null

    init {
        // Reads every column of every row; when the query returns null the map stays empty, and
        // use closes the cursor after the loop.
        CatalogDbBase.query(db.openDatabase(), "services", null, null, null, null)?.use { cursor ->
            val idIndex = cursor.getColumnIndex("id")
            val nameIndex = cursor.getColumnIndex("name")
            val displayNameIndex = cursor.getColumnIndex("display_name")
            val clientNameIndex = cursor.getColumnIndex("client_name")
            val serviceUrlIndex = cursor.getColumnIndex("url")
            val applicationUrlIndex = cursor.getColumnIndex("application_url")
            val userNameIndex = cursor.getColumnIndex("user_name")
            val activationNumberIndex = cursor.getColumnIndex("activation_number")
            val activationTypeIndex = cursor.getColumnIndex("activation_type")
            val activationIdIndex = cursor.getColumnIndex("activation_id")
            val isOnlineViewUrlIndex = cursor.getColumnIndex("online_view_url")
            val logonNameIndex = cursor.getColumnIndex("logon_name")
            val fullNameIndex = cursor.getColumnIndex("full_name")
            val photoUrlIndex = cursor.getColumnIndex("photo_url")
            val accountNumberIndex = cursor.getColumnIndex("account_number")
            val userInfoIndex = cursor.getColumnIndex("user_info")


            while (cursor.moveToNext()) {
                val service = Service()
                service.id = cursor.getLong(idIndex)
                // The name must be set before the preference reads below, because each key is
                // built from it.
                service.name = cursor.getString(nameIndex)
                service.displayName = cursor.getString(displayNameIndex)
                service.clientName = cursor.getString(clientNameIndex)
                service.serviceUrl = cursor.getString(serviceUrlIndex)
                service.applicationUrl = cursor.getString(applicationUrlIndex)
                service.userName = cursor.getString(userNameIndex)
                service.activationNumber = cursor.getString(activationNumberIndex)
                // A stored 1 means RegisteredUser; any other value gives DeviceAccount.
                service.activationType = if (cursor.getInt(activationTypeIndex) == 1)
                    Service.ActivationType.RegisteredUser
                else
                    Service.ActivationType.DeviceAccount
                service.activationId = cursor.getString(activationIdIndex)
                service.onlineViewUrl = cursor.getString(isOnlineViewUrlIndex)
                // The url, optedOut and offline setters each write their value back to the same
                // preference key, so loading also rewrites these keys; a missing key gives null or
                // false.
                context.getSharedPreferences("services", Context.MODE_PRIVATE)
                    .getString("${service.name}_url", null)
                    .let { service.url = it }
                context.getSharedPreferences("services", Context.MODE_PRIVATE)
                    .getBoolean("${service.name}_optout", false)
                    .let { service.optedOut = it }
                context.getSharedPreferences("services", Context.MODE_PRIVATE)
                    .getBoolean("${service.name}_offline", false)
                    .let { service.offline = it }
                service.logonName = cursor.getString(logonNameIndex)
                service.fullName = cursor.getString(fullNameIndex)
                service.userInfo = UserInfo(cursor.getString(userInfoIndex))
                service.photoUrl = cursor.getString(photoUrlIndex)
                // If the column is absent or cannot be read as a number, the failure is logged and
                // accountNumber becomes -1.
                try {
                    service.accountNumber = cursor.getLong(accountNumberIndex)
                } catch (ex: Exception) {
                    Timber.e(ex)
                    service.accountNumber = -1
                }
                // In press display mode every service is flagged; otherwise only when the
                // configured name contains this name, ignoring case, e.g. "PressDisplay.com"
                // contains "pressdisplay.com".
                service.pressDisplay =
                        appConfiguration.appMode.isPressDisplay
                                || generalInfo.pressDisplayServiceName.contains(
                    service.name,
                    true
                )

                services.put(service.name, service)
            }
        }

        joinServiceNames()
    }

    /**
     * Linear scan over the map; the boxed id is compared by value, and a null id gives null at
     * once.
     */
    fun findById(id: Long?): Service? {
        if (id == null) {
            return null
        }

        for (service in services.values) {
            if (id.equals(service.id)) {
                return service
            }
        }

        return null
    }

    fun findByName(name: String?): Service? {
        return services[name]
    }

    /**
     * Falls back to defaultService, which is itself null when no services are loaded.
     */
    fun findByNameOrDefault(name: String?): Service? {
        val service = findByName(name)
        return service ?: this.defaultService
    }

    /**
     * Picks the highest id, e.g. ids 3, 7 and 5 give the service with id 7; an empty map gives
     * null.
     */
    @get:JvmName("mostRecentService")
    val mostRecent: Service?
        get() {
            var mostRecent: Service? = null
            for (service in this.allServices) {
                if (mostRecent == null || mostRecent.id < service.id) {
                    mostRecent = service
                }
            }
            return mostRecent
        }

    @get:JvmName("offlineServiceList")
    val offlineServices: java.util.ArrayList<Service>
        get() {
            return allServices.filter { it.offline }.toCollection(java.util.ArrayList())
        }

    /**
     * The first service that is offline and not opted out wins only when the user settings prefer
     * offline services; otherwise, or when none qualifies, defaultService is used.
     */
    val activeService: Service?
        get() {
            val cachedSubscription =
                allServices.find { !it.optedOut && it.offline }
            return if (DraviNoApp.getExistingInstance().userSettings.isOfflineServicePreferred() && cachedSubscription != null) {
                cachedSubscription
            } else {
                this.defaultService
            }
        }

    /**
     * Not in press display mode: the first offline, not opted-out service, else the one whose name
     * exactly matches the configured press display name, which may be null. In press display mode:
     * the first value of the HashMap, whose order does not follow insertion.
     */
    val defaultService: Service?
        get() {
            if (services.size == 0) {
                return null
            }
            return if (!appConfiguration.appMode.isPressDisplay) {
                allServices.firstOrNull { !it.optedOut && it.offline }
                    ?: findByName(generalInfo.pressDisplayServiceName)
            } else {
                services.values.first()
            }
        }

    /**
     * Returns array list of services
     */
    val allServices: java.util.ArrayList<Service> get() = ArrayList(services.values)

    /**
     * True when at least one service has a registered account and is not kept offline.
     */
    val hasOnlineRegisteredUser: Boolean
        get() = allServices.any {
            it.isRegisteredUser && !it.offline
        }

    fun joinServiceNames() {
        this.allServices.joinToString { it.name }
    }

    /**
     * Drops the map entry and the name's url and optout preference keys even when no service had
     * that name; the database rows and cache entry are removed and the event posted only when one
     * did.
     */
    fun removeService(serviceName: String, shouldNotifyListeners: Boolean) {
        val service = services.remove(serviceName)
        joinServiceNames()
        context.getSharedPreferences("services", Context.MODE_PRIVATE)
            .edit()
            .remove("${serviceName}_url")
            .remove("${serviceName}_optout")
            .apply()

        if (service != null) {
            DraviNoApp.getExistingInstance().databaseHelper.openDatabase()?.let {
                try {
                    // The row is matched by ROWID against the service id; a failure here is logged
                    // and the steps below still run.
                    it.delete("services", "ROWID=?", arrayOf(service.id.toString()))
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }
            DraviNoApp.getExistingInstance().databaseHelper.openDatabase()
                .delete("subscriptions", "service_name=?", arrayOf(service.name))
            // The subscriptions cache is keyed by account number, not by name.
            subscriptionsCacheDataSource.subscriptionsCache.remove(service.accountNumber)
            // The removed service is no longer in the map, so currentService resolves it by name,
            // finds nothing, and falls back to activeService.
            selectedService = service
            EventBus.instance.post(ServiceChangedEvent(service, shouldNotifyListeners))
        }
    }

    /** The service the user works with now: the one selected last, else the active one. */
    @get:JvmName("currentServiceValue")
    val currentService: Service?
        get() = selectedService?.let { services[it.name] } ?: activeService

    fun currentService(): Service? = currentService

    fun getCurrentService(): Service? = currentService

    @get:JvmName("currentValue")
    val current: Service?
        get() = currentService

    fun current(): Service? = currentService

    fun getCurrent(): Service? = currentService

    fun getMostRecent(): Service? = mostRecent

    /** The reader's favourite titles ("my publications") of the active services, as the catalog stores them. Reads the database. */
    val favourites: List<com.evsanor.dravino.android.core.catalog.Publication>
        get() = DraviNoApp.getExistingInstance().getNewspaperDao()
            .getNewspapers(com.evsanor.dravino.android.core.catalog.createFavoritesFilter(getServices(true)), null)

    /**
     * Signs the current service's account out (the device is deauthorized for it, in the background; with no
     * service left the device account takes its place, as the accounts screen's sign-out does), then calls [done]
     * on the main thread. With no current service, [done] is called at once.
     */
    fun signOut(done: () -> Unit) {
        // The current service is captured now, on the calling thread, before the background work
        // starts.
        val service = currentService
        io.reactivex.Completable.fromAction {
            if (service != null) {
                DraviNoApp.getExistingInstance().getServiceRepository().deauthorize(service, false)
                // Checked after deauthorizing, so reset runs only when deauthorize left no default
                // service.
                if (defaultService == null) {
                    DraviNoApp.getExistingInstance().getServiceRepository().reset()
                }
            }
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ done() }, { error ->
                Timber.e(error)
                // Errors are logged and done is still called, so the caller always gets its
                // callback.
                done()
            })
    }

    /**
     * Brings the stored favourite flags of the titles in line with the favourites ("my newspapers") each
     * signed-in service holds (mynewspapers/GetMyNewspapers). Blocking: run it off the main thread. A service whose
     * list cannot be loaded keeps its flags.
     */
    fun synchronizeFavoriteServices() {
        val dao = DraviNoApp.getExistingInstance().getNewspaperDao()
        for (service in allServices) {
            // Only services with a registered account that are not kept offline are asked.
            if (!service.isAuthorized || service.isOffline) continue
            try {
                val answer = com.evsanor.dravino.android.core.net.RestRequest(service, "mynewspapers/GetMyNewspapers")
                    .get().blockingGet()
                val cids = app.api.CatalogResponseMapper.toCids(answer)
                // If the database cannot be opened, the whole method returns and the remaining
                // services are not synchronized.
                val db = DraviNoApp.getExistingInstance().databaseHelper.openDatabase() ?: return
                val cleared = android.content.ContentValues()
                cleared.put("title_is_favorite", 0)
                // All flags of this service are cleared only after its list was fetched and
                // mapped, so titles the server no longer lists lose their flag.
                db.update("newspapers", cleared, "service_id=?", arrayOf(service.id.toString()))
                for (cid in cids) {
                    dao.setFavorite(service, cid, true)
                }
            } catch (e: Exception) {
                Timber.e(e, "synchronizeFavoriteServices | %s", service.name)
            }
        }
    }

    fun getOfflineServices(): java.util.ArrayList<Service> = offlineServices

    fun getService(name: String?): Service? = findByName(name)

    fun getService(id: Long): Service? = findById(id)

    fun getServiceByName(name: String?): Service? = findByName(name)

    fun findService(name: String?): Service? = findByName(name)

    fun findService(id: Long): Service? = findById(id)

    fun getServices(): java.util.ArrayList<Service> = allServices

    /** All services; with [activeOnly] only those the user has not opted out of. */
    fun getServices(activeOnly: Boolean): java.util.ArrayList<Service> =
        if (activeOnly) activeServices() else allServices

    /** The services the user has not opted out of. */
    fun activeServices(): java.util.ArrayList<Service> =
        allServices.filter { !it.optedOut }.toCollection(java.util.ArrayList())

    /** The services other than the primary (press display) ones. */
    fun getExternalServices(): java.util.ArrayList<Service> =
        allServices.filter { !it.pressDisplay }.toCollection(java.util.ArrayList())

    /** The primary service: the default service. */
    fun primaryService(): Service? = defaultService

    /** Orders [list] so that [preferred] (or, when null, the current service) comes first. */
    fun sortWithPreferred(preferred: Service?, list: MutableList<Service>) {
        // With neither a preferred nor a current service the list stays as it is.
        val first = preferred ?: currentService ?: return
        // Service.equals compares ids, so a different instance with the same id is moved; if none
        // is in the list, nothing changes.
        if (list.remove(first)) {
            list.add(0, first)
        }
    }

    /** Selects the service named [name] and, with [notify], tells the listeners. */
    fun switchTo(name: String?, notify: Boolean) {
        // An unknown or null name leaves the selection unchanged and posts no event.
        val service = findByName(name) ?: return
        selectedService = service
        EventBus.instance.post(ServiceChangedEvent(service, notify))
    }

    /** Adds or replaces [service] and announces it. */
    fun addService(service: Service) {
        // A service with the same name replaces the stored one.
        services[service.name] = service
        joinServiceNames()
        EventBus.instance.post(events.ServiceAdded(service))
    }

    /**
     * Reads the "services" table again (a service was stored outside this manager): the services
     * in memory are replaced by the table's rows.
     */
    fun reload() {
        // The new manager's constructor runs the full table read, including its preference writes,
        // and is then used only for its map.
        val fresh = ServiceManager(context, DraviNoApp.getExistingInstance().databaseHelper, generalInfo,
            appConfiguration, subscriptionsCacheDataSource)
        // selectedService is kept; currentService finds it again only if its name is still among
        // the reloaded rows.
        services.clear()
        services.putAll(fresh.services)
        joinServiceNames()
    }
}
