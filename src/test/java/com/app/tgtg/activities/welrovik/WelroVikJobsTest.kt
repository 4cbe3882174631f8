package com.app.tgtg.activities.welrovik

import androidx.core.content.FileProvider
import api.ApiClient
import app.data.local.UserDataManager
import app.welrovik.WelroVikPresenterImpl
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import java.time.YearMonth
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class WelroVikJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    @Test
    fun mealsSavedCardLoadsItsImageThroughTheAppClient() {
        session.backend.paymentsSucceed = true
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val service = ApiClient.getInstance().service
        runBlocking {
            val order = service.createOrder("item-1", CreateOrderRequest()).order!!
            service.payOrder(order.orderId, CreatePaymentRequest())
            service.redeemOrder(order.orderId)
            session.backend.orders[order.orderId]!!.order.timeOfPurchase =
                YearMonth.now(ZoneOffset.UTC).minusMonths(1).atDay(10).atStartOfDay().toInstant(ZoneOffset.UTC).toString()
            UserDataManager.setUserSettings(service.getUserSettings())
        }
        val saved = UserDataManager.getUserSettings().mealsSaved!!
        assertEquals(1, saved.mealsSavedLastMonth)
        val activity = Robolectric.buildActivity(WelroVikActivity::class.java).setup().get()
        assertTrue(Glide.get(activity).registry.getModelLoaders(GlideUrl(saved.imageUrl)).first() is OkHttpUrlLoader)
        idleUntil { (activity.presenter as WelroVikPresenterImpl).imageUri != null }
        assertTrue(activity.contentResolver.openInputStream((activity.presenter as WelroVikPresenterImpl).imageUri!!)!!.use { it.readBytes().size > 100 })
    }
}
