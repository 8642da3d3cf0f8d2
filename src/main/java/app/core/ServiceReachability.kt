package app.core

import app.DraviNoApp
import app.api.NetworkPinger
import app.cache.EventBus
import events.ServiceAdded as ServiceAddedEvent
import events.ServiceChangedEvent
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.ServiceManager
import java.util.LinkedList

/**
 * Keeps the list of reachable services and re-checks it in the background
 * after network changes and service events.
 */
class ServiceReachability(
    val reachabilityService: NetworkPinger,
    val serviceManager: ServiceManager
) {
    @JvmField val worker = TaskRunner(TAG, 1, Thread.MIN_PRIORITY)

    val servicesRelay = o10.a_2<List<Service>>()
    @JvmField var lastCheckTime = 0L
    var lastRefreshTime = 0L
    var reachableFlag = false

    // services currently considered reachable
    val services = ArrayList<Service>()

    init {
        // refresh on every network change while there are observers
        NetworkUtils.addListener {
            // Network changes only trigger a refresh when the relay already holds a non-empty
            // service list.
            if ((servicesRelay.r()?.size ?: 0) != 0) {
                scheduleRefresh(this)
            }
        }

        EventBus.observe(ServiceAddedEvent::class.java)
            .observeOn(n10.a_2.b)
            .subscribe { event ->
                event.service?.run {
                    // The membership test and the add happen under one lock, so two events for the
                    // same service add it once. Publishing happens after the lock is released.
                    val fire = synchronized(services) {
                        if (!services.contains(this)) {
                            services.add(this)
                            true
                        } else {
                            false
                        }
                    }
                    if (fire) {
                        publishServices()
                    }
                }
                // check the servers again in the background
                scheduleRefresh(this)
            }

        // remove from services (even if it wasn't added), and also refresh
        EventBus.observe(ServiceChangedEvent::class.java)
            .filter(ServiceChangedEvent::isNotify)
            .observeOn(n10.a_2.b)
            .subscribe { event ->
                event.service?.run {
                    // remove() returns false when the service was never in the list. In that case
                    // nothing is published, but the refresh still runs.
                    val fire = synchronized(services) {
                        services.remove(this)
                    }
                    if (fire) {
                        publishServices()
                    }
                    // check the servers again in the background
                    scheduleRefresh(this@ServiceReachability)
                }
            }
        //initial check
        scheduleRefresh(this)
    }

    /**
     * Returns a copy of the reachable services that the service manager still knows.
     * Schedules a refresh if stale entries had to be dropped.
     * @param allowStale if true and offline services are present, only the offline ones are returned
     */
    fun getFilteredServices(allowStale: Boolean) : ArrayList<Service> {
        // Filtering works on a copy, so callers can change the returned list without touching the
        // shared one.
        synchronized(services) {
            ArrayList(services)
        }.run {
            var hasOffline = false
            // the cached list may be stale -- drop services the manager no longer has
            val serviceList = serviceManager.allServices
            var refresh = false
            var i = 0
            // The index only advances when nothing is removed, so the element that shifts into
            // slot i is still checked.
            while (i < size) {
                val s = this[i]
                if (!serviceList.contains(s)) {
                    refresh = true
                    removeAt(i)
                    continue
                }
                hasOffline = hasOffline or s.offline
                i++
            }

            if (refresh) {
                refreshIfStale()
            }

            // Example: with [online A, offline B], passing true returns [B], while passing false
            // returns both.
            if (allowStale && hasOffline && this.isNotEmpty()) {
                // leave only offline servers on the list
                i = 0
                while (i < size) {
                    if (elementAt(i).offline) {
                        i++
                    } else {
                        removeAt(i)
                    }
                }
            }
            return this
        }
    }

    /**
     * return the 'best' reachable service.
     */
    val preferredService: Service?
        get() {
            val filteredServices = getFilteredServices(true)
            // a reachable offline service comes first
            if (hasReachableNotifyService()) {
                filteredServices.forEach {
                    if (it.offline) {
                        return it
                    }
                }
            }

            // then the default service, the most recent one, or the first reachable one
            val defaultService = serviceManager.defaultService
            val mostRecent = serviceManager.mostRecent
            if (filteredServices.isNotEmpty()) {
                // When the list is non-empty the result is always a member of it. The fallback
                // below may return a service that is not reachable.
                return if (filteredServices.contains(defaultService)) {
                    defaultService
                } else if (filteredServices.contains(mostRecent)) {
                    mostRecent
                } else {
                    filteredServices[0]
                }
            }

            // nothing reachable: fall back to the default or most recent service
            return defaultService ?: mostRecent
        }

    /**
     * @return true if an offline service that is not opted out is currently reachable.
     */
    fun hasReachableNotifyService(): Boolean {
        serviceManager.allServices.forEach { service ->
            if (service.offline && !service.optedOut && this.containsService(service)) {
                return true
            }
        }
        return false
    }

    /**
     * tests whether service is contained by the latest update of services.
     */
    fun containsService(service: Service?) = synchronized(services) {
        // An empty list never contains anything, so a null service gives false.
        services.isNotEmpty() && services.contains(service)
    }

    /** Whether the A1 (PressDisplay) service is on: an enabled PressDisplay service is among the reachable ones. */
    fun isEnabled(): Boolean = synchronized(services) { services.any { it.pressDisplay && it.enabled } }

    /**
     * True when the network is up and services are reachable, but no offline service is,
     * and the default service is enabled.
     */
    val isOfflineFallback get() = NetworkUtils.isNetworkAvailable() && getFilteredServices(false).isNotEmpty()
            && !hasReachableNotifyService() && serviceManager.defaultService != null
            && (serviceManager.defaultService)?.enabled == true

    fun isUnreachable() : Boolean {
        // With no network the result is false, not unreachable.
        if (!NetworkUtils.isNetworkAvailable()) {
            return false
        }

        // the first reachable service decides
        val filteredServices = getFilteredServices(false)
        // Only the first element is checked. It returns true when that service is online.
        filteredServices.forEach{
            return !it.offline
        }

        return if (serviceManager.allServices.isNotEmpty()) {
            // When the manager knows services, the default service's membership decides. Otherwise
            // the result of the last ping check is used.
            containsService((serviceManager.defaultService))
        } else reachableFlag
    }

    /**
     * Pings one service now (3000 ms) and updates the reachable list with the answer; the list is
     * published when it changed.
     * @return whether the service answered
     */
    fun refresh(service: Service): Boolean {
        val reachable = reachabilityService.isReachable(3000, service)
        val changed = synchronized(services) {
            if (reachable) {
                !services.contains(service) && services.add(service)
            } else {
                services.remove(service)
            }
        }
        if (changed) {
            publishServices()
        }
        return reachable
    }

    /**
     * refresh if stale (older than 5m)
     */
    fun refreshIfStale() {
        // abs() also treats a clock moved backwards by more than 5 minutes (300000 ms) as stale.
        if (java.lang.Math.abs(System.currentTimeMillis() - lastRefreshTime) > 1000*60*5) {
            scheduleRefresh(this)
        }
    }

    /**
     * rank by order of preference.
     * @param sortFirst preferred service
     * @param vec service list to sort
     */
    fun sortWithPreferred(sortFirst: Service?, vec: ArrayList<Service>) {
        val filteredServices = getFilteredServices(false)
        if (sortFirst != null && !vec.contains(sortFirst)) {
            vec.add(sortFirst)
        }
        // The preferred service goes to the front only if it is reachable. Otherwise it stays
        // wherever the comparator put it.
        vec.sortWith(OnlineServicesComparator(filteredServices))
        if (sortFirst != null && filteredServices.contains(sortFirst)) {
            vec.remove(sortFirst)
            vec.add(0, sortFirst)
        }
    }

    /**
     * Pings the first service of each server group and adds the whole group if it is kept.
     */
    fun collectReachable(
        vec: ArrayList<Service>, entry: HashMap<String, MutableList<Service>>, force: Boolean) {
        entry.entries.forEach { entryGroup ->
            val maxReachableId = entryGroup.value[0] //take first item as best one
            // Only the first service of the group is pinged, with a 3000 ms timeout, and the
            // result decides for the whole group.
            var reachable = reachabilityService.isReachable(3000, maxReachableId)

            val age = Math.abs(maxReachableId.lastModified - System.currentTimeMillis())
            // A failed ping is ignored when the service changed within the last 5 minutes, unless
            // force is set.
            if (!reachable && !force && age <= 1000 * 60 * 5) {
                // recently seen service: keep it even though the ping failed
                reachable = true
            }
            if (reachable) {
                vec.addAll(entryGroup.value)
            }
        }
    }

    companion object {
        const val TAG = "ServiceReachability"
        /**
         * schedule refresh in the background. this would be done if, e.g. the network status changes, or
         * if something was added or removed to the services list
         */
        fun scheduleRefresh(reach: ServiceReachability) {
            // Refreshes are skipped before the app instance exists. With one worker thread, tasks
            // run one at a time.
            if (DraviNoApp.getExistingInstance() != null) {
                reach.worker.submit(ReachabilityTask(reach, false))
            }
        }

        fun addToGroup(group: HashMap<String, MutableList<Service>>, key: String, value: Service) {
            // Disabled services are never grouped, so they are never pinged or published.
            if (value.enabled) {
                group.run {
                    if (!containsKey(key)) {
                        put(key, LinkedList())
                    }
                    group[key]?.add(value)
                }
            }
        }
    }

    /**
     * Subscribe to reachability updates.
     * @param listener receives the reachable services on the main thread
     */
    fun subscribe(listener: ReachabilityListener) : y00.k_2<List<Service>> {
        return synchronized(servicesRelay) {
            // A first subscriber with nothing cached starts a refresh, subject to the staleness
            // limit.
            if ((servicesRelay.r()?.size ?: 0) == 0) {
                refreshIfStale()
            }

            val consumeOn = servicesRelay.j(r00.a_2.a())

            val slot = y00.k_2<List<Service>>(listener, w00.a_2.e, w00.a_2.c)

            consumeOn.c(slot)
            slot
        }
    }

    /**
     * Tells [listener] each time the reachable services change (on the main thread, the current list first);
     * dispose the result to stop.
     */
    fun observeService(listener: io.reactivex.functions.Consumer<Any?>): io.reactivex.disposables.Disposable =
        subscribe(object : ReachabilityListener {
            override fun accept(t: List<Service>) {
                listener.accept(t)
            }
        })

    /** Calls [onChange] each time the reachable services change (on the main thread); dispose the result to stop. */
    fun observeReachability(onChange: () -> Unit): io.reactivex.disposables.Disposable =
        subscribe(object : ReachabilityListener {
            override fun accept(t: List<Service>) {
                onChange()
            }
        })

    /** Checks the services' reachability now, in the background. */
    fun refreshReachability() {
        scheduleRefresh(this)
    }

    fun publishServices() = runCatching {
        // A copy of the shared list is emitted, taken under its lock.
        servicesRelay.b(synchronized(services) { ArrayList(services) })
    }.onFailure {
        t80.a_2.a.d(it)
    }

    fun interface ReachabilityListener: u00.e_2<List<Service>>
}
