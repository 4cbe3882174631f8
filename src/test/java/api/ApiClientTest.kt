/*
 * Runs the API client end to end against a test backend under Robolectric: email log-in with a
 * PIN, item listing, expired-token refresh, third-party log-in and sign-up with email
 * confirmation, and saved-card deletion. Before each test, the stored server setting is pointed at
 * the backend and the client's cached instance and server are reset. logIn is the shared helper
 * that leaves a user and tokens stored.
 */
package api

import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.error.ApiException
import app.sharing.ListFactory
import app.util.TokenUtil
import backend.StandInBackend
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.response.LoginResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly started backend,
     * which stop shuts down.
     */
    private val backend = StandInBackend().start()
    private val email = "ann@example.com"

    @Before
    fun pointAppAtBackend() {
        val context = RuntimeEnvironment.getApplication()
        AppSettings2.init(context)
        UserDataManager.context = context
        // The server entry is saved as JSON under currentServer; commit writes it at once, before
        // any client is built.
        AppSettings2.appsettings.edit()
            .putString("currentServer", ApiClient.json.encodeToString(Server.serializer(), backend.serverEntry())).commit()
        // Both are cleared so that no client or server cached by an earlier test is reused.
        ApiClient.instance = null
        ApiClient.currentServer = null
        // Robolectric has no Android key store, which the log-out clears
        start.StartSetup.deviceServices()
    }

    @After
    fun stop() = backend.stop()

    private suspend fun logIn(): LoginResponse {
        val service = ApiClient.getInstance().service
        // Asserts the TERMS state before signing up with the same address.
        assertEquals("TERMS", service.authByEmail(EmailAuthenticateRequest(email = email)).state)
        val pollingId = service.signUpByEmail(SignUpByEmailRequest(email = email, countryId = "DK")).pollingId!!
        // The PIN is read from the mail the backend recorded for this address, completing the
        // polling log-in.
        val login = service.authByPin(AuthByRequestPinRequest(email, pollingId, backend.loginMail(email)!!.pin))
        UserDataManager.setUser(login.startupData.user)
        // Storing the user and tokens lets later service calls run as this user.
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
        // A TTL of -1 makes the first access token already expired; the TTL is set back to 3600 so
        // the refreshed token stays valid.
        backend.accessTokenTtlSeconds = -1
        val login = logIn()
        backend.accessTokenTtlSeconds = 3600

        // getUser succeeding and the stored access token differing from the log-in one show that a
        // refresh happened.
        assertEquals(email, ApiClient.getInstance().service.getUser().email)
        assertNotEquals(login.accessToken, UserDataManager.getAccessToken())

        // An unknown refresh token must make the refresh fail, clear the access token and drop the
        // current user.
        UserDataManager.setTokens(UserDataManager.getAccessToken(), "unknown", null)
        assertFalse(TokenUtil.refreshToken())
        assertNull(UserDataManager.getAccessToken())
        assertTrue(!UserDataManager.hasCurrentUser())
    }

    @Test
    fun thirdPartyLogInNeedsAccountAndSignUpNeedsEmailConfirmed() = runBlocking {
        val service = ApiClient.getInstance().service
        // Before any token is issued, the provider token is refused with FAILED_LOGIN.
        val refused = runCatching { service.loginByThirdParty(LoginByThirdPartyRequest("tok", "ANDROID", "GOOGLE")) }.exceptionOrNull()!!
        assertEquals("FAILED_LOGIN", ApiException.from(refused)!!.errorCode)

        backend.issueProviderToken("GOOGLE", "tok", email)
        // Once the token is issued, log-in still fails because no account exists for it yet;
        // sign-up then creates one.
        assertNotNull(runCatching { service.loginByThirdParty(LoginByThirdPartyRequest("tok", "ANDROID", "GOOGLE")) }.exceptionOrNull())
        val login = service.signUpByThirdParty(SignUpByThirdPartyRequest("tok", "ANDROID", "GOOGLE", "DK", acceptedTerms = true))
        // A third-party sign-up starts with the email unverified.
        assertFalse(login.startupData.userSettings!!.userEmailVerified)
        UserDataManager.setTokens(login.accessToken, login.refreshToken, login.accessTokenTtlSeconds)

        val token = backend.welcomeMail(login.startupData.user!!.userId!!)!!
        // The confirmation token works once: 200 the first time, 404 when reused.
        assertEquals(200, service.confirmEmail(token).code())
        assertEquals(404, service.confirmEmail(token).code())
        assertTrue(service.getUserSettings().userEmailVerified)
    }

    @Test
    fun deletedSavedCardLeavesPaymentMethods() = runBlocking {
        val userId = logIn().startupData.user!!.userId!!
        // Seeds one saved card for the user directly in the backend.
        backend.savedCards[userId] = mutableListOf(PaymentMethods(PaymentType.CREDITCARD, "ADYEN", cardIdentifier = "card-1", lastFourDigits = "4242"))
        val service = ApiClient.getInstance().service
        val request = ListFactory.createPaymentMethodsRequest()
        assertEquals(listOf("card-1"), service.fetchPaymentMethods(request).paymentMethods!!.map { it.cardIdentifier })

        // The second delete reports NOT_FOUND, and the list ends empty.
        assertEquals("SUCCESS", service.deleteSavedCard(DeleteCardRequest("ADYEN", "card-1", userId)).result)
        assertEquals("NOT_FOUND", service.deleteSavedCard(DeleteCardRequest("ADYEN", "card-1", userId)).result)
        assertTrue(service.fetchPaymentMethods(request).paymentMethods!!.isEmpty())
    }
}
