/*
 * Keeps the set of failed routes; removal locks on the instance.
 */
package app.network.routing

import okhttp3.Route

class RouteDatabase {
    val failedRoutes = LinkedHashSet<Route>()

    @Synchronized
    fun removeFailedRoute(route: Route) {
        failedRoutes.remove(route)
    }
}
