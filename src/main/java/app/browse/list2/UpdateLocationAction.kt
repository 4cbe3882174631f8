/*
 * Logs a location-update analytics event flagged as GPS, then asks the map to update its selected
 * area.
 */
package app.browse.list2

import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker

internal class UpdateLocationAction(
  private val map: BrowseMapGoogle
) : Function0<Unit> {

  override fun invoke() {
    AnalyticsTracker.trackEventWithProperty(
      AnalyticsEvent.ACTION_UPDATE_LOCATION_MAP,
      "Was_GPS",
      true,
    )
    map.updateSelectedArea()
  }

}
