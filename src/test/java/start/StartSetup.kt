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

/** What the start needs before the launcher opens: the stand-in backend, and the app's server setting pointed at it. */
object StartSetup {
    var backend: StandInBackend? = null

    /** What a device gives the app and Robolectric doesn't: an AndroidKeyStore, and the manifest's Facebook init provider run. */
    fun deviceServices() {
        // Robolectric has no AndroidKeyStore (log-out deletes keys from it, biometric pay keeps one per card): a fresh device's
        Security.removeProvider("AndroidKeyStore")
        AndroidKeyStoreProvider.entries.clear()
        Security.addProvider(AndroidKeyStoreProvider())
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    }

    fun prepare(app: Application): StandInBackend {
        deviceServices()
        // a device creates the manifest's start-up provider before the app; it attaches the process lifecycle
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.app.tgtg.androidx-startup")
        testing.goOnline(app)
        val started = StandInBackend().start()
        backend = started
        AppSettings2.init(app)
        AppSettings2.appsettings.edit()
            .putString("currentServer", Json.encodeToString(Server.serializer(), started.serverEntry()))
            .putString("environmentListUrl", started.url + "env/v1/list.json")
            .putString("adyenEnvironmentUrl", started.adyenUrl)
            .commit()
        return started
    }
}
