/*
 * Tracks route choices for one address, call and listener. It resolves the proxy list once, at
 * construction. It then walks that list by index, and postponed routes are kept in a separate
 * queue.
 */
package app.network.routing

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route

class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    val call: Call,
    val eventListener: EventListener
) {
    var proxies: List<Proxy> = emptyList()
    var inetSocketAddresses: List<InetSocketAddress> = emptyList()
    val postponedRoutes = mutableListOf<Route>()
    var proxyIndex = 0

    init {
        proxies = emptyList()
        inetSocketAddresses = emptyList()

        val url = address.url
        // The constructor properties are already assigned at this point, so the fetcher can read
        // routeSelector.address through this.
        proxies = ProxyListFetcher(this, address.proxy, url)()
        proxyIndex = 0
    }

    /**
     * True while an unused proxy remains, or while any postponed route is still queued.
     */
    fun hasMoreRoutes(): Boolean = hasMoreProxies() || postponedRoutes.isNotEmpty()

    fun hasMoreProxies(): Boolean = proxyIndex < proxies.size

    /**
     * Holds one batch of routes, with nextIndex as a read cursor. For example, with 2 routes,
     * hasNext is true for index 0 and 1 and false at 2.
     */
    class RouteSelection(val routes: List<Route>) {
        var nextIndex = 0

        fun hasNext(): Boolean = nextIndex < routes.size
    }
}
