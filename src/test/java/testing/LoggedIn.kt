package testing

import android.os.Looper
import api.ApiClient
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import backend.StandInBackend
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Points the app at a fresh stand-in backend and signs a user up by e-mail and PIN, as the app's own calls do. */
class LoggedIn(val email: String = "ann@example.com") {
    /**
     * Property initialisers and init run in declaration order, so the backend is already running
     * and context is set when init uses them.
     */
    val backend = StandInBackend().start()
    val context = RuntimeEnvironment.getApplication()
    val userId: String

    init {
        start.StartSetup.deviceServices()
        AppSettings2.init(context)
        UserDataManager.context = context
        // each test has a new application; the location singleton would keep the first one's system service
        app.data.local.LocationManager::class.java.getDeclaredField("shared").apply { isAccessible = true }.set(null, null)
        // and the feed kept for ten minutes would come from another test's backend
        m5.UserSession.INSTANCE.store = null
        AppSettings2.appsettings.edit()
            .putString("currentServer", ApiClient.json.encodeToString(Server.serializer(), backend.serverEntry()))
            .putString("environmentListUrl", backend.url + "env/v1/list.json")
            .putString("adyenEnvironmentUrl", backend.adyenUrl).commit()
        // Clearing the cached client and server makes getInstance build a new client from the
        // settings just written, instead of keeping the previous test's backend.
        ApiClient.instance = null
        ApiClient.currentServer = null
        val service = ApiClient.getInstance().service
        // Follows the app's order: request e-mail authentication, sign up to get a polling id,
        // then answer with the PIN, read straight from the backend's mail.
        userId = runBlocking {
            service.authByEmail(EmailAuthenticateRequest(email = email))
            val pollingId = service.signUpByEmail(SignUpByEmailRequest(email = email, countryId = "DK")).pollingId!!
            val login = service.authByPin(AuthByRequestPinRequest(email, pollingId, backend.loginMail(email)!!.pin))
            // The user, settings and tokens are stored as the app stores them after a log-in, so
            // later code finds a signed-in user.
            UserDataManager.setUser(login.startupData.user)
            UserDataManager.setUserSettings(login.startupData.userSettings!!)
            UserDataManager.setTokens(login.accessToken, login.refreshToken, login.accessTokenTtlSeconds)
            login.startupData.user!!.userId!!
        }
    }

    fun stop() = backend.stop()
}

/** Runs the main looper until [done] holds; requests answer on an I/O thread. */
fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    assertTrue(done())
}

/** Marks the device's network as reaching the internet; Robolectric's default network reports no capabilities. */
fun goOnline(context: android.content.Context) {
    val network = context.getSystemService(android.net.ConnectivityManager::class.java)
    val internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
    shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
    // Capabilities are set on the current active network, so a check of the active network's
    // capabilities finds internet.
    shadowOf(network).setNetworkCapabilities(network.activeNetwork, internet)
}

/** Gives five stars in a rating card or the order screen (its root [view]), submits, and answers the rating sheet with its bag contents. */
fun rateFiveStars(view: android.view.View) {
    // Five stars and submit open the rating sheet as the latest dialog. Its positive button is
    // pressed once before the bag contents are typed and once after.
    view.findViewById<android.view.View>(com.app.tgtg.R.id.starFive).performClick()
    view.findViewById<android.view.View>(com.app.tgtg.R.id.btnSubmit).performClick()
    val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog() as app.rating.RatingBottomSheet
    sheet.binding.btnPositive.performClick()
    sheet.binding.editBagContents.setText("Bread")
    sheet.binding.btnPositive.performClick()
}
