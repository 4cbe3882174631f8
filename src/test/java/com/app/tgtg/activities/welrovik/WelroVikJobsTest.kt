package com.app.tgtg.activities.welrovik

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewRootImpl
import android.widget.LinearLayout
import android.widget.TextView
import app.rating.InstagramShareDialog
import app.share.ShareTarget
import com.app.tgtg.R
import com.app.tgtg.model.remote.MealsSaved
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

    /**
     * Walks a real order through create, pay and redeem. It then rewrites the stored order's
     * purchase time to the 10th of the previous UTC month at midnight, as an ISO-8601 instant
     * string. It refreshes the cached settings from the backend so mealsSaved counts that order.
     */
    private fun redeemedLastMonth(): MealsSaved {
        session.backend.paymentsSucceed = true
        // FileProvider keeps its path strategies per authority in this static map. Clearing it
        // stops a strategy built for an earlier test's application from being reused with this
        // one.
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
        return UserDataManager.getUserSettings().mealsSaved!!
    }

    @Test
    fun mealsSavedCardLoadsItsImageThroughTheAppClient() {
        val saved = redeemedLastMonth()
        assertEquals(1, saved.mealsSavedLastMonth)
        val activity = Robolectric.buildActivity(WelroVikActivity::class.java).setup().get()
        // The first model loader Glide lists for the image URL must be the OkHttp one, so the
        // image is fetched through that client.
        assertTrue(Glide.get(activity).registry.getModelLoaders(GlideUrl(saved.imageUrl)).first() is OkHttpUrlLoader)
        // The presenter sets imageUri asynchronously. Reading back more than 100 bytes through the
        // content resolver shows the URI points at real content, not an empty file.
        idleUntil { (activity.presenter as WelroVikPresenterImpl).imageUri != null }
        assertTrue(activity.contentResolver.openInputStream((activity.presenter as WelroVikPresenterImpl).imageUri!!)!!.use { it.readBytes().size > 100 })
    }

    @Test
    fun mealsSavedCardSharesItsLinkAndItsImageToInstagram() {
        val saved = redeemedLastMonth()
        val instagram = "com.instagram.android"
        val packages = shadowOf(session.context.packageManager)
        packages.installPackage(PackageInfo().apply { packageName = instagram; applicationInfo = ApplicationInfo().apply { packageName = instagram } })
        for (handler in listOf("StoryShareHandlerActivity", "ShareHandlerActivity")) {
            val component = ComponentName(instagram, "com.instagram.share.handleractivity.$handler")
            packages.addActivityIfNotPresent(component)
            packages.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
        }
        val activity = Robolectric.buildActivity(WelroVikActivity::class.java).setup().get()
        // the window manager shows the window; Robolectric's leaves it hidden, where Lottie never plays
        (activity.window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
        idleUntil { (activity.presenter as WelroVikPresenterImpl).imageUri != null }
        val buttons = activity.findViewById<LinearLayout>(R.id.sharingLayout)
        // Each check first moves the main looper's clock on by half a second so that delayed posts
        // run. The wait ends once both sharing buttons are in the layout.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); buttons.childCount == 2 }
        // One more second of looper time lets remaining delayed work finish, so the count's alpha
        // read below is its settled value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val count = activity.findViewById<TextView>(R.id.numberOfMeals)
        assertEquals("1", count.text.toString())
        // isShown needs the view and all its ancestors to be visible, and an alpha of 1 means the
        // count is fully drawn.
        assertTrue(count.isShown && count.alpha == 1f)

        // Each button carries its ShareTarget as its tag. The generic one starts an Intent that
        // wraps the real share Intent in EXTRA_INTENT, as a chooser does.
        buttons.getChildAt(1).also { assertEquals(ShareTarget.GENERIC, it.tag) }.performClick()
        val text = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(saved.sharingUrl, text.getStringExtra(Intent.EXTRA_TEXT))

        buttons.getChildAt(0).also { assertEquals(ShareTarget.INSTAGRAM, it.tag) }.performClick()
        (ShadowDialog.getLatestDialog() as InstagramShareDialog).findViewById<View>(R.id.storyIcon)!!.performClick()
        // The Instagram button opens a dialog first, and only tapping its story icon starts the
        // share, so the chooser is read after that tap.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val image = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The wrapped image Intent is addressed by class name to ShareHandlerActivity, not to the
        // story handler also installed above.
        assertEquals("com.instagram.share.handleractivity.ShareHandlerActivity", image.component!!.className)
        val uri = image.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI must use the app's package name as authority, and reading it back must
        // give more than 100 bytes.
        assertEquals("com.app.tgtg", uri.authority)
        assertTrue(activity.contentResolver.openInputStream(uri)!!.use { it.readBytes().size > 100 })
    }
}
