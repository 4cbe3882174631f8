/*
 * Works out the ordered list of proxies to try for a URL. An explicit proxy always wins. A URI
 * with no host, or a selector result that is null or empty, gives a single NO_PROXY entry.
 * Otherwise the selector's list is copied.
 */
package app.network.routing

import java.net.Proxy
import kotlin.jvm.internal.Lambda
import okhttp3.HttpUrl

class ProxyListFetcher(
    val routeSelector: RouteSelector,
    val proxy: Proxy?,
    val url: HttpUrl
) : Lambda<List<Proxy>>(0), () -> List<Proxy> {

    override fun invoke(): List<Proxy> {
        val proxyValue = proxy
        if (proxyValue != null) {
            return listOf(proxyValue)
        }

        val uri = url.toUri()
        if (uri.getHost() == null) {
            return listOf(Proxy.NO_PROXY)
        }

        val proxies = routeSelector.address.proxySelector.select(uri)
        return if (proxies == null || proxies.isEmpty()) {
            listOf(Proxy.NO_PROXY)
        } else {
            proxies.toList()
        }
    }
}
