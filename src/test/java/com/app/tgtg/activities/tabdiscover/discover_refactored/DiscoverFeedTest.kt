package com.app.tgtg.activities.tabdiscover.discover_refactored

import api.ApiClient
import app.data.local.AppSettings2
import app.data.local.LocationManager
import app.data.local.UserDataManager
import app.discover.rows.LocationRow
import app.discover4.ItemRepository
import app.discover4.UserRepository
import app.gateway.OrderGateway
import app.tracking.AnalyticsTracker
import backend.StandInBackend
import com.app.tgtg.model.remote.Server
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import kotlinx.coroutines.runBlocking
import m5.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DiscoverFeedTest {
    private val backend = StandInBackend().start()

    @After
    fun stop() = backend.stop()

    @Test
    fun feedShowsLocationRowThenTheBucketsAroundTheChosenPlace() {
        val context = RuntimeEnvironment.getApplication()
        AppSettings2.init(context)
        UserDataManager.context = context
        AppSettings2.appsettings.edit()
            .putString("currentServer", ApiClient.json.encodeToString(Server.serializer(), backend.serverEntry())).commit()
        ApiClient.instance = null
        ApiClient.currentServer = null
        val service = ApiClient.getInstance().service
        runBlocking {
            val email = "ann@example.com"
            service.authByEmail(EmailAuthenticateRequest(email = email))
            val pollingId = service.signUpByEmail(SignUpByEmailRequest(email = email, countryId = "DK")).pollingId!!
            val login = service.authByPin(AuthByRequestPinRequest(email, pollingId, backend.loginMail(email)!!.pin))
            UserDataManager.setUser(login.startupData.user)
            UserDataManager.setTokens(login.accessToken, login.refreshToken, login.accessTokenTtlSeconds)
        }
        AppSettings2.setLocationName("Selected location")
        AppSettings2.setLocation(55.6761, 12.5683)

        val locations = LocationManager(context)
        val users = UserRepository(service, locations, OrderGateway(context), UserDataManager)
        val items = ItemRepository(service, users, OrderGateway(context), locations, UserDataManager, UserSession.INSTANCE)
        val viewModel = DiscoverViewModel(items, users, UserDataManager, AnalyticsTracker)

        viewModel.loadBuckets(true)
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.itemsLive.value == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        val rows = viewModel.itemsLive.value!!
        assertTrue(rows[0] is LocationRow)
        val buckets = rows.filterIsInstance<ItemBucket>()
        assertEquals("Favorites", buckets.first().bucketId)
        assertTrue(buckets.any { !it.items.isNullOrEmpty() })
        assertEquals(false, viewModel.hasNoLocationState.value)
    }
}
