/*
 * Reads the device position through the system LocationManager and decides which point searches
 * use. When the stored kind is "Selected location", searches use the point saved in AppSettings2.
 * Otherwise they use the newest known device fix, with the saved point as a fallback. Every device
 * read is gated by a permission check. One shared instance per process is made lazily from the
 * application context. The callback form of fetchLocation can ask the system for a new fix and
 * falls back to the last known one.
 */
package app.data.local

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.util.SingletonHolder
import com.app.tgtg.model.remote.item.LatLngInfo
import com.google.android.gms.maps.model.LatLng
import maps.MapArea

/**
 * The device location and the location the user chose ("Your location" follows the device,
 * "Selected location" is the point saved in AppSettings2).
 */
class LocationManager(context: Context) {
    /**
     * Keeping the application context stops the shared instance from holding on to an Activity.
     */
    private val context: Context = context.applicationContext ?: context
    private val system = this.context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager

    /**
     * Either fine or coarse permission is enough.
     */
    fun hasLocationPermission(): Boolean =
        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun hasPermission(): Boolean = hasLocationPermission()

    fun isLocationEnabled(): Boolean = system.isLocationEnabled

    fun isEnabled(): Boolean = isLocationEnabled()

    val location: Boolean get() = isLocationEnabled()

    val isOnboarding: Boolean get() = isLocationEnabled()

    val locationSource: Boolean get() = isLocationEnabled()

    fun openLocationSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    fun requestEnableLocation(activity: Activity) = openLocationSettings(activity)

    /** The newest fix any provider holds, or null without permission or fix. */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(): LatLngInfo? {
        // getProviders(true) lists only enabled providers, and a provider that throws
        // SecurityException is skipped; the fix with the latest time wins. Example: a gps fix at
        // time 1000 and a network fix at 2000 give the network fix.
        if (!hasLocationPermission()) return null
        val best: Location? =
            system.getProviders(true)
                .mapNotNull { provider -> try { system.getLastKnownLocation(provider) } catch (e: SecurityException) { null } }
                .maxByOrNull { it.time }
        return best?.let { LatLngInfo(it.latitude, it.longitude) }
    }

    fun fetchLocation(): LatLngInfo? = currentLocation()

    fun awaitLatLng(): LatLngInfo? = getLastKnownLocation()

    /** Both location services read the same system fix here. */
    fun getGooglePlayProvider(): LocationManager = this

    fun getHuaweiProvider(): LocationManager = this

    fun isAvailable(): Boolean = hasLocationPermission() && isLocationEnabled()

    /**
     * Hands [callback] an area centred on the device: with [fresh] a new fix from the system, else
     * (or when none comes) the newest known one. Nothing is handed on without permission or fix.
     */
    @SuppressLint("MissingPermission")
    fun fetchLocation(fresh: Boolean, callback: (MapArea) -> Unit) {
        // Only non-null positions reach the callback, so when no position is found the callback is
        // never called.
        val deliver = { info: LatLngInfo? -> info?.let { callback(MapArea(center = it)) } }
        // Only the first enabled provider is asked for a fresh fix.
        val provider = system.getProviders(true).firstOrNull()
        // Uses the last known fix when no fresh fix was asked for, no provider is enabled, or
        // permission is missing.
        if (!fresh || provider == null || !hasLocationPermission()) {
            deliver(getLastKnownLocation())
            return
        }
        // The result is delivered on the main thread; if no fix arrives, the newest known fix is
        // used instead.
        LocationManagerCompat.getCurrentLocation(system, provider, null, ContextCompat.getMainExecutor(context)) {
            deliver(it?.let { fix -> LatLngInfo(fix.latitude, fix.longitude) } ?: getLastKnownLocation())
        }
    }

    /**
     * 0.0 for both coordinates counts as no saved point, which matches the 0.0 that AppSettings2
     * returns for unset keys.
     */
    private fun savedLocation(): LatLngInfo? =
        LatLngInfo(AppSettings2.getSavedLatitude(), AppSettings2.getSavedLongitude())
            .takeIf { it.latitude != 0.0 || it.longitude != 0.0 }

    /** The point searches are made around: the saved point when one was picked, else the device. */
    fun currentLocation(): LatLngInfo? =
        if (AppSettings2.getLocationName() == "Selected location") savedLocation()
        else getLastKnownLocation() ?: savedLocation()

    fun getLocation(): LatLngInfo? = currentLocation()

    fun getCurrentLocationInfo(): LatLngInfo? = currentLocation()

    /** The point marked on the map becomes the selected location. */
    fun setMarkedLocation(target: LatLng) = AppSettings2.setLocation(target.latitude, target.longitude)

    companion object {
        // The holder's factory calls getInstance, so it hands out the same single instance.
        @JvmField
        val holder = SingletonHolder<LocationManager, Context> { getInstance(it) }

        @Volatile
        private var shared: LocationManager? = null

        // Double-checked locking: the volatile read skips the lock once the instance is set, and
        // the second check inside synchronized stops two threads from each making an instance. Any
        // context passed after the first call is ignored.
        @JvmStatic
        fun getInstance(context: Context): LocationManager =
            shared ?: synchronized(this) { shared ?: LocationManager(context).also { shared = it } }

        @JvmStatic
        fun getOrCreate(context: Context): LocationManager = getInstance(context)

        @JvmStatic
        fun instance(context: Context): LocationManager = getInstance(context)

        @JvmStatic
        fun getHelper(context: Context): LocationManager = getInstance(context)
    }
}
