package api

import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.util.TokenUtil
import backend.StandInBackend
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.response.LoginResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.Provider
import java.security.Security

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val backend = StandInBackend().start()
    private val email = "ann@example.com"

    @Before
    fun pointAppAtBackend() {
        val context = RuntimeEnvironment.getApplication()
        AppSettings2.init(context)
        UserDataManager.context = context
        AppSettings2.appsettings.edit()
            .putString("currentServer", ApiClient.json.encodeToString(Server.serializer(), backend.serverEntry())).commit()
        ApiClient.instance = null
        ApiClient.currentServer = null
        // Robolectric has no Android key store, which the log-out clears; BouncyCastle's in-memory one stands in.
        Security.addProvider(object : Provider("AndroidKeyStore", "1", "in-memory key store") {
            init { put("KeyStore.AndroidKeyStore", "org.bouncycastle.jcajce.provider.keystore.bc.BcKeyStoreSpi\$Std") }
        })
    }

    @After
    fun stop() = backend.stop()

    private suspend fun logIn(): LoginResponse {
        val service = ApiClient.getInstance().service
        assertEquals("TERMS", service.authByEmail(EmailAuthenticateRequest(email = email)).state)
        val pollingId = service.signUpByEmail(SignUpByEmailRequest(email = email, countryId = "DK")).pollingId!!
        val login = service.authByPin(AuthByRequestPinRequest(email, pollingId, backend.loginMail(email)!!.pin))
        UserDataManager.setUser(login.startupData.user)
        UserDataManager.setTokens(login.accessToken, login.refreshToken, login.accessTokenTtlSeconds)
        return login
    }

    @Test
    fun logInAndListItemsNearby() = runBlocking {
        val login = logIn()
        assertEquals(email, login.startupData.user!!.email)

        val items = ApiClient.getInstance().service
            .listItems(ListItemRequest(login.startupData.user!!.userId, LatLngInfo(55.6761, 12.5683), radius = 5.0)).items
        assertEquals(listOf("item-1", "item-2", "item-3"), items.map { it.itemId })
        assertEquals("Bakery North", items[0].store.storeName)
    }

    @Test
    fun expiredTokenIsRefreshedAndRefusedRefreshLogsOut() = runBlocking {
        backend.accessTokenTtlSeconds = -1
        val login = logIn()
        backend.accessTokenTtlSeconds = 3600

        assertEquals(email, ApiClient.getInstance().service.getUser().email)
        assertNotEquals(login.accessToken, UserDataManager.getAccessToken())

        UserDataManager.setTokens(UserDataManager.getAccessToken(), "unknown", null)
        assertFalse(TokenUtil.refreshToken())
        assertNull(UserDataManager.getAccessToken())
        assertTrue(!UserDataManager.hasCurrentUser())
    }
}
