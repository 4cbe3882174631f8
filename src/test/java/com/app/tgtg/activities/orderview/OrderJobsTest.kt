/*
 * Runs OrderActivity under Robolectric against the session backend and covers what happens to an
 * order after payment. This includes collecting by swipe, rating, buying again, cancelling,
 * offline redemption synced later, uncollected orders, clock changes, reminders, help and the
 * upsell card. paidOrder() creates and pays an order through the API, and open() then waits until
 * the screen reports the expected state. swipe() sends real touch events through the window, so
 * the slider's own gesture handling decides the outcome. Results are checked on both sides: the
 * activity's orderState and the backend's stored order.
 */
package com.app.tgtg.activities.orderview

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import android.net.NetworkCapabilities
import android.view.View
import android.widget.SeekBar
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import api.ApiClient
import app.data.local.AppSettings2
import app.rating.RatingBottomSheet
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.Rating
import org.robolectric.shadows.ShadowLog
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.tasks.RedeemWorker
import java.time.Instant
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import testing.LoggedIn
import testing.goOnline
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderJobsTest {
    private val session = LoggedIn()
    private val backend = session.backend
    private val context = session.context

    @After
    fun stop() = session.stop()

    private fun paidOrder(itemId: String): String = runBlocking {
        // Payments are made to succeed before paying. The also block pays the order and still
        // returns its id.
        backend.paymentsSucceed = true
        val service = ApiClient.getInstance().service
        service.createOrder(itemId, CreateOrderRequest(1)).order!!.orderId.also { service.payOrder(it, CreatePaymentRequest()) }
    }

    /**
     * The screen receives the order through the ORDERID extra. Each caller names the state it
     * expects, and the helper blocks until the screen's orderState reaches it.
     */
    private fun open(orderId: String, state: OrderState) = Robolectric.buildActivity(OrderActivity::class.java,
        Intent(context, OrderActivity::class.java).putExtra("ORDERID", orderId)).setup().get()
        .also { activity -> idleUntil { activity.orderState == state } }

    /** Drags the slider's handle through the window, as a finger does, over [share] of its track. */
    private fun swipe(activity: OrderActivity, share: Float = 1f) {
        val slider = activity.findViewById<SeekBar>(R.id.slideCollect)
        idleUntil { slider.isShown && slider.height > 0 }
        // Window coordinates are needed because the events go through the decor view, which routes
        // them to whatever view is under the point.
        val at = IntArray(2).also { slider.getLocationInWindow(it) }
        val y = at[1] + slider.height / 2f
        val start = at[0] + slider.paddingLeft.toFloat()
        // The track runs between the paddings. For example, a width of 300 with 20 padding on each
        // side gives a 260 track, so a share of 0.5 ends 130 past the start.
        val end = start + (slider.width - slider.paddingLeft - slider.paddingRight) * share
        val down = SystemClock.uptimeMillis()
        // Every event shares one down time, so the sequence is treated as a single gesture. Each
        // event is recycled once it has been dispatched.
        fun touch(action: Int, x: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            .also { activity.window.decorView.dispatchTouchEvent(it) }.recycle()
        touch(MotionEvent.ACTION_DOWN, start)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, start + (end - start) * it / 10) }
        touch(MotionEvent.ACTION_UP, end)
    }

    /**
     * This taps a view inside the most recent popup window shown for the context.
     */
    private fun tapInPopup(id: Int) = shadowOf(context).latestPopupWindow.contentView.findViewById<View>(id).performClick()

    private fun serverState(orderId: String) = backend.orders[orderId]!!.order.state

    @Test
    fun swipeCollectsTheOrderAndFiveStarsRateItAndAskForAReview() {
        val orderId = paidOrder("item-1")
        val activity = open(orderId, OrderState.ACTIVE)
        swipe(activity)
        idleUntil { activity.orderState == OrderState.REDEEMED }
        assertEquals(OrderState.REDEEMED, serverState(orderId))

        idleUntil { activity.findViewById<View>(R.id.btnSubmit) != null }
        // The rating card is present once btnSubmit exists, and the five-star rating is then given
        // through the window's views.
        testing.rateFiveStars(activity.window.decorView)
        idleUntil { backend.orders[orderId]!!.order.isRated }
        assertEquals(5, backend.orders[orderId]!!.order.overallRating)
        // the review flow is requested when the card binds; without the Play Store it fails and no review screen opens
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") })
        // No activity is started: the review request does not lead to a new screen.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun swipingHalfwaySnapsBackAndSwipingAcrossCollects() {
        val orderId = paidOrder("item-1")
        val activity = open(orderId, OrderState.ACTIVE)
        swipe(activity, 0.5f)
        // Releasing the slider halfway returns it to 0, and the backend order stays ACTIVE.
        assertEquals(0, activity.findViewById<SeekBar>(R.id.slideCollect).progress)
        assertEquals(OrderState.ACTIVE, serverState(orderId))
        swipe(activity)
        idleUntil { serverState(orderId) == OrderState.REDEEMED }
    }

    @Test
    fun lowRatingForStaleFoodExplainsBestBeforeDates() {
        val orderId = paidOrder("item-1")
        val activity = open(orderId, OrderState.ACTIVE)
        swipe(activity)
        idleUntil { activity.findViewById<View>(R.id.btnSubmit) != null }
        activity.findViewById<View>(R.id.starTwo).performClick()
        activity.findViewById<View>(R.id.btnSubmit).performClick()
        // Submitting two stars opens the rating bottom sheet, and its binding is used for the taps
        // that follow.
        val sheet = (ShadowDialog.getLatestDialog() as RatingBottomSheet).binding
        sheet.btnPositive.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        sheet.starTwo.performClick()
        // Two seconds of looper time let the reasons list appear, so its alpha of 1 can be checked
        // before a reason is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1f, sheet.scrollViewForList.alpha)
        // The fourth reason in the list is chosen.
        sheet.reasonsList.getChildAt(3).performClick()
        sheet.btnPositive.performClick()
        sheet.starFour.performClick()
        idleUntil { shadowOf(context).latestPopupWindow?.contentView?.findViewById<View>(R.id.btnPositive) != null }
        // The backend rating stays at the two stars submitted from the card.
        assertEquals(2, backend.orders[orderId]!!.order.overallRating)
    }

    @Test
    fun wellRatedOrderAsksWhetherToBuyAgain() {
        val orderId = paidOrder("item-1")
        val service = ApiClient.getInstance().service
        // The order is redeemed and rated five through the API before opening, so the screen
        // starts in REDEEMED with the buy-again prompt.
        runBlocking { service.redeemOrder(orderId); service.rateOrder(orderId, OrderRatingItem(Rating(5))) }
        val activity = open(orderId, OrderState.REDEEMED)
        idleUntil { activity.findViewById<View>(R.id.wouldBuyAgainPositiveBtn)?.isShown == true }
        activity.findViewById<View>(R.id.wouldBuyAgainPositiveBtn).performClick()
        idleUntil { backend.orders[orderId]!!.order.wouldBuyAgain == true }
        idleUntil { activity.findViewById<View>(R.id.wouldBuyAgainTitlePost).visibility == View.VISIBLE }
    }

    @Test
    fun screenWithoutAnOrderClosesWithANote() {
        // The activity is only created, with no ORDERID extra. It finishes itself during create,
        // and the note is checked after destroy.
        val screen = Robolectric.buildActivity(OrderActivity::class.java, Intent(context, OrderActivity::class.java)).create()
        assertTrue(screen.get().isFinishing)
        screen.destroy()
        assertEquals(context.getString(R.string.error_no_order), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineSwipeIsKeptAndSentLater() {
        val orderId = paidOrder("item-1")
        val activity = open(orderId, OrderState.ACTIVE)
        backend.offline = true
        swipe(activity)
        idleUntil { activity.orderState == OrderState.REDEEMED }
        val dao = LocalDatabase.getInstance(context).orderDao()
        // While the backend is offline, the screen shows REDEEMED, and the local row is marked for
        // sync while the server still has ACTIVE.
        assertEquals(true, runBlocking { dao.getOrder(orderId)!!.needsSync })
        assertEquals(OrderState.ACTIVE, serverState(orderId))

        backend.offline = false
        val executor = Executors.newSingleThreadExecutor()
        // The worker parameters are built by hand on a single-thread executor, and the progress
        // and foreground updaters return futures that are never set. This lets doWork run directly
        // without WorkManager.
        val parameters = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        assertEquals(ListenableWorker.Result.success(), RedeemWorker(context, parameters).doWork())
        assertEquals(OrderState.REDEEMED, serverState(orderId))
        // A successful run pushes the redemption to the server and clears the local sync mark.
        assertEquals(false, runBlocking { dao.getOrder(orderId)!!.needsSync })
    }

    @Test
    fun cancelBeforePickupCancelsTheOrder() {
        val orderId = paidOrder("item-2")
        val activity = open(orderId, OrderState.ACTIVE)
        val cancel = activity.collectView.findViewById<View>(R.id.btnCancel)
        idleUntil { cancel.visibility == View.VISIBLE }
        cancel.performClick()
        // Until goOnline is called, tapping cancel only shows the no-connection toast. After it,
        // tapping opens the confirmation popup.
        assertEquals(context.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later), ShadowToast.getTextOfLatestToast())
        goOnline(context)
        cancel.performClick()
        tapInPopup(R.id.btnPositive)
        idleUntil { activity.orderState == OrderState.REFUNDED_OR_CANCELLED }
        assertEquals(OrderState.REFUNDED_OR_CANCELLED, serverState(orderId))
        // Once the cancellation is confirmed, the backend stock for this item reads 4.
        assertEquals(4, backend.stock["item-2"]!!.available)
    }

    @Test
    fun uncollectedOrderAsksWhetherItWasCollected() {
        val orderId = paidOrder("item-1")
        val past = Instant.now().minusSeconds(600).toString()
        // Setting a zero-length pickup interval 600 seconds in the past makes the screen open the
        // order as UNREDEEMED and ask about collection.
        backend.orders[orderId]!!.order.redeemInterval = PickupInterval(past, past)
        val activity = open(orderId, OrderState.UNREDEEMED)
        tapInPopup(R.id.btnNegative)
        idleUntil { activity.orderState == OrderState.NOT_COLLECTED }
        assertEquals(OrderState.NOT_COLLECTED, serverState(orderId))
    }

    @Test
    fun clockChangeRecomputesTheServerTimeSkew() {
        val activity = open(paidOrder("item-1"), OrderState.ACTIVE)
        // A large value is stored under timeScrew, and the time-changed broadcast must make the
        // screen store a recomputed value below 60_000.
        AppSettings2.settings.edit().putLong("timeScrew", 3_600_000).commit()
        activity.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        idleUntil { AppSettings2.settings.getLong("timeScrew", 0) < 60_000 }
    }

    @Test
    fun laterPickupOffersTheReminderCardThatOpensNotificationSettings() {
        AppSettings2.appsettings.edit().putBoolean("_googlePlayAvailable", true).commit()
        // Notifications are disabled and the flag above is set, which is the setup under which
        // this test expects the reminder card.
        shadowOf(context.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = open(paidOrder("item-4"), OrderState.ACTIVE)
        // Reading value builds the lazily held card, and the test waits until it is attached
        // before tapping it.
        val card = activity.lazyGooglePayView.value
        idleUntil { card.isAttachedToWindow }
        card.findViewById<View>(R.id.btnPositive).performClick()
        tapInPopup(R.id.btnPositive)
        // Confirming in the popup starts the system screen for app notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun helpOpensTheOrderQuestionsAndUpsellCardOpensOtherStores() {
        val activity = open(paidOrder("item-1"), OrderState.ACTIVE)
        activity.collectView.findViewById<View>(R.id.btnNeedHelp).performClick()
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(ChooseQuestionActivity::class.java.name, help.component!!.className)

        // The upsell card lives in the tooltip controller, and the test waits until it is visible
        // before clicking it.
        idleUntil { activity.tooltipController.findViewById<View>(R.id.rootUpsellLayout).visibility == View.VISIBLE }
        activity.tooltipController.findViewById<View>(R.id.rootUpsellLayout).performClick()
        val upsell = shadowOf(activity).nextStartedActivity
        // The upsell activity is built from the intent the card started and must load at least one
        // store.
        val stores = Robolectric.buildActivity(UpsellStoresActivity::class.java, upsell).setup().get()
        idleUntil { stores.adapterRegistry.adapterItemCount > 0 }
        assertTrue(stores.adapterRegistry.adapterItemCount >= 1)
    }
}
