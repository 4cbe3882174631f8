/*
 * Describes where the location picker reads and stores its settings, cached stores, current
 * position and search results. Results that may need I/O come back through an RxJava Consumer
 * rather than a return value, so an implementation can answer synchronously or later on another
 * thread.
 */
package app.locationpicker

import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import io.reactivex.functions.Consumer
import maps.MapArea

interface LocationPickerDataSource {
    fun setLocationName(name: String)

    fun getAllStores(callback: Consumer<List<LatLngInfo>>)

    fun getSavedRadius(): Double

    fun saveZoomLevel(zoom: Float)

    fun hasSavedLocation(): Boolean

    fun getCurrentLocation(callback: Consumer<MapArea>)

    fun searchLocation(query: String, callback: Consumer<SearchLocationResponse>)

    fun saveRadius(radius: Double)

    fun getLocationName(): String

    fun saveLocation(location: LatLngInfo)

    /**
     * Turns an address line that starts with "latitude, longitude" into a location, or null.
     */
    fun getLatLngFromMap(address: String, callback: Consumer<LatLngInfo?>)
}
