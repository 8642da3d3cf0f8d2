/*
 * Tracks route choices for one address: the proxies to try, in order, are fixed at construction,
 * while nextProxyIndex and failedRoutes record progress. hasNext is true while either unvisited
 * proxies or failed routes remain. Selection2 is a simple cursor over a route list.
 */
package app.connection

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.internal.connection.RouteDatabase
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route
import okhttp3.internal.immutableListOf as immutableList
import okhttp3.internal.toImmutableList
import okhttp3.internal.connection.RealCall

class RouteSelector(
    private val address: Address,
    private val routeDatabase: RouteDatabase,
    call: RealCall,
    private val eventListener: EventListener) {

    private val call: Call = call

    /* Proxies to try, in order. */
    private var proxies: List<Proxy> = initialProxies()
    /**
     * Starts empty and is not filled during construction.
     */
    private var inetSocketAddresses: List<InetSocketAddress> = emptyList()

    /* Index of the next proxy to try. */
    private var nextProxyIndex: Int = 0

    /**
     * Resolution order: an explicit address proxy wins. Otherwise, a URL without a host gets
     * NO_PROXY, and otherwise the proxy selector's answer is used, falling back to NO_PROXY when
     * it is null or empty. For example, a selector returning two proxies gives a two-element list.
     */
    private fun initialProxies(): List<Proxy> {
        val proxy = address.proxy
        return if (proxy != null) {
            return listOf(proxy)
        } else {
            val uri = address.url.toUri()
            if (uri.host == null) {
                immutableList(Proxy.NO_PROXY)
            } else {
                val proxiesOrNull = address.proxySelector.select(uri)

                when {
                    !proxiesOrNull.isNullOrEmpty() -> proxiesOrNull.toImmutableList()
                    else -> immutableList(Proxy.NO_PROXY)
                }
            }
        }
    }

    /**
     * Returns true if there's another route to attempt.
     */
    operator fun hasNext(): Boolean    = nextProxyIndex < proxies.size ||
            failedRoutes.isNotEmpty()


    /* State for negotiating failed routes */
    private val failedRoutes: ArrayList<Route> = ArrayList()

    /**
     * Holds the list it is given without copying, so later changes to that list are visible
     * through routes.
     */
    class Selection2 (
        routes: ArrayList<Route>
    ) {
        val routes: List<Route> = routes

        var nextIndex: Int = 0

        // For example, with two routes, nextIndex 0 and 1 give true and 2 gives false.
        fun hasNext(): Boolean  = nextIndex < routes.size
    }
}
