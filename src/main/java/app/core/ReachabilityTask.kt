/*
 * Runs one background pass on the owner's worker that rebuilds the owner's list of reachable
 * services. The pass seeds the shared list from the service manager on its first run and snapshots
 * the sorted ids. It then groups enabled services by resolved server url, pings each group and
 * keeps the groups that count as reachable. If the sorted ids changed, it swaps the result into
 * the shared list under its lock and publishes it. It ends by fetching missing online view urls
 * and refreshing the owner's reachableFlag, which is throttled to once per 5 minutes.
 */
package app.core

import android.text.TextUtils
import app.api.BaseUrlLoader
import app.api.NdRequest
import com.evsanor.dravino.android.core.Service
import data.services.ServiceStore
import kotlin.math.abs

/**
 * force applies to the whole pass: it clears lastCheckTime and stops collectReachable from keeping
 * recently modified groups whose ping failed.
 */
class ReachabilityTask(
    val owner: ServiceReachability,
    val force: Boolean) : TaskRunner.ManagedTask() {

    /**
     * The check runs only when forced or when more than 300000 ms have passed. abs makes a clock
     * that moved backwards count as elapsed too. Without a network the flag becomes false without
     * pinging; otherwise it takes the result of a 10000 ms ping with no specific service.
     */
    fun updateReachability(force: Boolean) {
        owner.apply {
            if (force || abs((System.currentTimeMillis() - lastCheckTime)) > 1000 * 60 * 5) {
                lastCheckTime = System.currentTimeMillis()
                reachableFlag = if (NetworkUtils.isNetworkAvailable()) reachabilityService.isReachable(10000, null)
                else false
            }
        }
    }
    override fun run() {
        owner.apply {
            // on the first run, start from all known services
            if (lastRefreshTime == 0L) {
                synchronized(services) {
                    services.addAll(serviceManager.allServices)
                }
            }
            // This is set at the start of the pass, so refreshIfStale measures its 5-minute window
            // from here.
            lastRefreshTime = System.currentTimeMillis()

            // the sorted ids before the check, used to detect changes
            val baseIds = synchronized(services) { services.map { it.id }.sorted() }

            if (force) { // invalidate time
                // With lastCheckTime at 0, the difference from the current time exceeds 5 minutes,
                // so the final updateReachability(false) is not skipped.
                lastCheckTime = 0
            }


            // The new list is the receiver `this` below. Without a network it stays empty, so a
            // previously non-empty list is replaced by an empty one and published.
            ArrayList<Service>().run {
                if (NetworkUtils.isNetworkAvailable()) {
                    val serviceList = serviceManager.allServices

                    // group the services by server url
                    val reachableOffline = HashMap<String, MutableList<Service>>()
                    val unreachableOffline = HashMap<String, MutableList<Service>>()
                    val reachableOnline = HashMap<String, MutableList<Service>>()
                    serviceList.forEach {
                        // addToGroup drops disabled services, so they never reach the reachable
                        // list whatever their bucket.
                        val key = NdRequest.resolveServerUrl(it)
                        if (it.offline) {
                            if (it.optedOut) {
                                ServiceReachability.addToGroup(unreachableOffline, key!!, it)
                            } else {
                                ServiceReachability.addToGroup(reachableOffline, key!!, it)
                            }
                        } else {
                            ServiceReachability.addToGroup(reachableOnline, key!!, it)
                        }
                    }
                    // offline first, then online, then opted-out offline
                    collectReachable(this, reachableOffline, force)
                    // A later bucket is pinged only when the earlier ones yielded nothing. For
                    // example, one answering offline group means no online group is pinged or
                    // added.
                    if (isEmpty()) {
                        collectReachable(this, reachableOnline, force)
                    }
                    if (isEmpty()) {// this is a 'last chance' effort
                        collectReachable(this, unreachableOffline, force)
                    }
                }

                t80.a_2.a.n(ServiceReachability.TAG)
                t80.a_2.a.a("reachable: $this")
                // publish only when the list changed
                if (baseIds != this.map { it.id }.sorted()) {
                    // The clear and refill happen under the same lock that readers copy under, so
                    // a reader never sees a half-filled list.
                    synchronized(services) {
                        services.clear()
                        services.addAll(this)
                    }
                    publishServices()
                    t80.a_2.a.n(ServiceReachability.TAG)
                    t80.a_2.a.a("reachable notifyChanged")

                    // force a fresh reachability check
                    updateReachability(true)
                }

                // fetch the missing online view url of offline services
                this.forEach {
                    // Each failing fetch is caught on its own, so the remaining services and the
                    // final reachability update still run.
                    if (it.offline && TextUtils.isEmpty(it.onlineViewUrl)) {
                        try {
                            it.onlineViewUrl = BaseUrlLoader.fetchBaseUrls(it)
                            // The fetched url is stored in the service row as well as on the
                            // in-memory service.
                            ServiceStore.updateServiceRow(it)
                        } catch (e: Throwable) {
                            t80.a_2.a.d(e)
                        }
                    }
                }
                // After a published change the forced check has just set lastCheckTime, so this
                // call is skipped.
                updateReachability(false)
            }
        }
    }
}
