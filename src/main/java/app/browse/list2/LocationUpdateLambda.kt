package app.browse.list2

import app.browse.list2.BrowseMapFragment as BrowseMapHuaweiFragment
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker

/**
 * Tracks a GPS location update of the map, then reloads the map.
 */
class LocationUpdateLambda(private val map: BrowseMapHuaweiFragment) :
    () -> Unit {
    /**
     * Logs the update as GPS-driven, then reloads the map.
     */
    override fun invoke() {
        AnalyticsTracker.logEventParam(
            AnalyticsEvent.ACTION_UPDATE_LOCATION_MAP,
            "Was_GPS",true
        )
        map.reload()
    }
}
