/*
 * Keeps the result of a reverse location lookup. lookUp runs the request on the io scheduler and
 * delivers its result on the main thread to IdealObserver with this store and 9. The returned
 * Disposable lets the caller stop the request.
 */
package userdata

import api.ApiClient
import app.callbacks.IdealObserver
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.mapService.GeoLocation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Holds the name of the user's current location once a reverse lookup has found it. */
class CurrentLocationStore {
    @JvmField
    var locationName: String? = null

    /** Asks the server to name [location]; the name is saved for the user, where the location header reads it. */
    fun lookUp(location: LatLngInfo): Disposable =
        ApiClient.getInstance().service.reverseLookupLocation(GeoLocation(location.latitude, location.longitude))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ IdealObserver(this, 9).accept(it) }, {})

    companion object
}
