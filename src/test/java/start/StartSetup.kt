package start

import android.app.Application
import androidx.startup.InitializationProvider
import app.data.local.AppSettings2
import backend.StandInBackend
import com.app.tgtg.model.remote.Server
import kotlinx.serialization.json.Json
import com.facebook.internal.FacebookInitProvider
import org.robolectric.Robolectric
import keystore.AndroidKeyStoreProvider
import java.security.Security
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import com.google.android.gms.common.GooglePlayServicesUtilLight
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

/** What the start needs before the launcher opens: the stand-in backend, and the app's server setting pointed at it. */
object StartSetup {
    /**
     * Set by prepare, and null until then.
     */
    var backend: StandInBackend? = null

    /** What a device gives the app and Robolectric doesn't: an AndroidKeyStore, Google Play services, and the manifest's Facebook init provider run. */
    fun deviceServices() {
        // Robolectric has no AndroidKeyStore (log-out deletes keys from it, biometric pay keeps one per card): a fresh device's
        Security.removeProvider("AndroidKeyStore")
        AndroidKeyStoreProvider.entries.clear()
        // Security.addProvider ignores a provider whose name is already installed, which is why
        // the old one is removed first. Clearing the static entries drops keys left by an earlier
        // call.
        Security.addProvider(AndroidKeyStoreProvider())
        installPlayServices()
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    }

    /**
     * A phone with Google's apps has Play services and the Play Store installed, current and signed with Google's release certificate: the
     * certificate play-services-basement itself checks a package against (the first it lists), so its availability check
     * (which Adyen's Google Pay asks) answers yes as on such a phone.
     */
    private fun installPlayServices() {
        // Reads a static array field by reflection with access forced, then calls a static method
        // on its first element. The byte array that call returns becomes the signature of both
        // packages.
        val certificates = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").apply { isAccessible = true }.get(null) as Array<*>
        val release = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf").apply { isAccessible = true }.invoke(certificates[0]) as ByteArray
        for (name in listOf(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE, GooglePlayServicesUtilLight.GOOGLE_PLAY_STORE_PACKAGE))
            Shadows.shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
                packageName = name
                // The version code is the library's own GOOGLE_PLAY_SERVICES_VERSION_CODE, so the
                // installed package is as new as the version the check asks for.
                longVersionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE.toLong()
                @Suppress("DEPRECATION")
                signatures = arrayOf(Signature(release))
                // The application is marked enabled, since the availability check reports a
                // disabled package as unavailable.
                applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true }
            })
        // Its advertising-id service is an ad service, not rebuilt here: binding to it fails, as when the user turned it off.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
    }

    /**
     * The backend must already be running when the settings are written, because its URL and
     * server entry go into them.
     */
    fun prepare(app: Application): StandInBackend {
        deviceServices()
        // a device creates the manifest's start-up provider before the app; it attaches the process lifecycle
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.app.tgtg.androidx-startup")
        testing.goOnline(app)
        val started = StandInBackend().start()
        backend = started
        AppSettings2.init(app)
        // commit writes synchronously, so the settings are in place before the launcher Activity
        // reads them. The server entry is stored as JSON of the Server type, and the environment
        // list URL is the backend URL followed by env/v1/list.json.
        AppSettings2.appsettings.edit()
            .putString("currentServer", Json.encodeToString(Server.serializer(), started.serverEntry()))
            .putString("environmentListUrl", started.url + "env/v1/list.json")
            .putString("adyenEnvironmentUrl", started.adyenUrl)
            .commit()
        return started
    }
}
