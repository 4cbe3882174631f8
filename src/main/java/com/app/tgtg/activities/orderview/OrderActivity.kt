/*
 * Shows one order, fetched by the id passed in the "ORDERID" extra, and keeps it current. The view
 * model is created lazily and scoped to this activity. It feeds observers that onCreate attaches
 * for loading, order state, errors and items. A broadcast receiver registered in onStart reacts to
 * clock, date and time-zone changes by asking the view model to update its time skew, and
 * onDestroy unregisters it. onResume refreshes the order and logs a screen view, while back
 * navigation and the contact-us flow use slide transitions and pass result 1002 back to the
 * caller.
 */
package com.app.tgtg.activities.orderview

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.access.ChangeObserver
import app.data.local.AppSettings2 as AppSettings
import app.event.EventObserver
import app.feedback.reasons.ContactTopic
import app.order.reminder.OrderCollectionReminderCard
import app.order.reminder.OrderStatusModuleView
import app.order.reminder.StarTransitionHelper
import app.order.reminder.UpsellCardView
import app.order.reminder.WhatsNextView
import app.orderview.OrderAdapter
import app.orderview.OrderRepository
import app.orderview.OrderViewModel
import app.orderview.RedeemErrorHandler
import app.orderview.updateTimeSkew
import app.rating.LoadingPopup
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.util.AnimatorCallbacks
import app.util.dpToPx
import app.util.setLightStatusBar
import app.util.setOnClick
import app.util.setVisible
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import com.app.tgtg.model.remote.order.OrderState
import com.adyen.checkout.issuerlist.LiveDataObserverDispatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.functions.Consumer
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.launch

class OrderActivity : BaseActivity() {

    /**
     * Static entry point that takes the activity as a parameter, so all state it touches belongs
     * to that instance.
     */
    companion object {
        const val INITIAL_STATE = 0

        /**
         * Fades the tap-to-collect view out over 250 ms and starts the redeem only in the end
         * callback. Redeem therefore never runs while the fade is still in progress. It needs the
         * order to be loaded already, or the !! on order.value throws.
         */
        @JvmStatic
        fun startCollection(orderActivity: OrderActivity) {
            AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_COLLECTION_ACTIVATED)

            val orderId = orderActivity.orderViewModel.order.value!!.orderId
            orderActivity.findViewById<LinearLayout>(R.id.tapToCollectView).animate()
                .alpha(0f)
                .setDuration(250L)
                .setListener(AnimatorCallbacks().apply {
                    onEnd = Consumer {
                        orderActivity.findViewById<LinearLayout>(R.id.tapToCollectView).setVisible(false)
                        orderActivity.orderViewModel.redeemOrder()
                    }
                })
                .start()
        }
    }

    /**
     * Inner class so onReceive can reach this activity's view model; it shows a short toast naming
     * the broadcast action first.
     */
    inner class TimeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Toast.makeText(context, "time change ${intent?.action}", Toast.LENGTH_SHORT).show()

            val viewModel = orderViewModel
            // The skew update runs in viewModelScope, so it is cancelled when the view model is
            // cleared rather than when this receiver returns.
            viewModel.viewModelScope.launch {
                viewModel.updateTimeSkew()
            }
        }
    }

    /**
     * Set in onCreate only when the extra exists; trackScreenView reads it, and reading it before
     * assignment throws.
     */
    lateinit var orderId: String
    lateinit var bottomsheetBehavior: BottomSheetBehavior<View>
    var timeChangeReceiver = TimeChangeReceiver()
    /**
     * Guards onDestroy, because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private var timeChangeReceiverRegistered = false

    /**
     * Built on first access from this activity's ViewModelStore, so it survives configuration
     * changes; the factory gives the repository the application context.
     */
    val lazyViewModel = ViewModelLazy(
        OrderViewModel::class,
        { viewModelStore },
        { OrderViewModel.OrderViewModelFactory(OrderRepository(applicationContext)) }
    )

    /**
     * These helpers are lazy so they are built on first use, after the activity exists, and at
     * most once per activity.
     */
    val lazyTooltipController = lazy { UpsellCardView(this) }

    val lazyCollectView = lazy { OrderStatusModuleView(this) }

    val lazyOrderDetails = lazy { WhatsNextView(this) }

    val lazySwiperHelper = lazy { StarTransitionHelper(this, this) }

    val lazyGooglePayView = lazy { OrderCollectionReminderCard(this) }

    val lazyRedeemHelper = lazy { LoadingPopup(this) }

    val orderViewModel
        get() = lazyViewModel.value

    val redeemHelper
        get() = lazyRedeemHelper.value

    val collectView
        get() = lazyCollectView.value

    var orderCache = OrderAdapter()

    var pendingState: String? = null
    /**
     * Mirrors the state of the latest non-null order the view model emits; see the order observer
     * in onCreate.
     */
    var orderState: OrderState? = null

    @JvmField
    var lastTopInset = 0
    var lastBottomInset = 0

    /**
     * Set true elsewhere; dispatchTouchEvent clears it on the next touch and fades the tooltip
     * out.
     */
    var tooltipVisible = false
    var redeemEnabled = false
    var pickupStarted = false
    var countdownActive = false
    /**
     * onResume sets up the reminder card only when this is true and the stored flag read there is
     * also true.
     */
    var isGooglePayVisible = false

    var tooltipTimer: CountDownTimer? = null
    val tooltipController
        get() = lazyTooltipController.value

    var countDownTimer: CountDownTimer? = null
    var swipeActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, since a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setLightStatusBar(this, R.color.background_beige)
        setContentView(R.layout.order_view_container)

        findViewById<TextView>(R.id.tvToolbarTitle).text = getString(R.string.order_toolbar_title)
        findViewById<ImageButton>(R.id.ivToolbarBack).setOnClick {
            onBackPressed()
        }

        // Needed before expandBottomSheet or animateBottomSheet, which read and write its peek
        // height.
        bottomsheetBehavior = BottomSheetBehavior.from<View>(findViewById<CoordinatorLayout>(R.id.orderBottomSheet))

        // Without the extra, the screen shows an error toast and closes, and no observers or views
        // are set up.
        if (intent.hasExtra("ORDERID")) {
            orderId = intent.getStringExtra("ORDERID")!!
            orderViewModel.apply {
                fetchOrder(orderId)
                val activity = this@OrderActivity
                // Shows the loading popup over the order root while loading is true and dismisses
                // it when loading becomes false.
                loading.observe(activity) {
                    if (it) {
                        redeemHelper.showOnView(findViewById(R.id.orderRoot))
                    } else {
                        redeemHelper.dismissLoading()
                    }
                }
                order.observe(activity) { it?.let { order -> orderState = order.state } }
                errors.observe(activity, EventObserver(RedeemErrorHandler(activity)))
                // Maps the item list to whether it has any entries, so null and empty lists both
                // yield false.
                items.map { !it.isNullOrEmpty() }.observe(activity, LiveDataObserverDispatcher(activity, 9))
            }

            setupViews()
        } else {
            Toast.makeText(this, R.string.error_no_order, Toast.LENGTH_LONG).show()
            finishAfterTransition()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timeChangeReceiverRegistered) {
            unregisterReceiver(timeChangeReceiver)
            timeChangeReceiverRegistered = false
        }
        // Dismisses the popup in case the activity is destroyed while loading is still true.
        redeemHelper.dismissLoading()
    }

    override fun onResume() {
        super.onResume()
        if (isGooglePayVisible && AppSettings.appsettings.getBoolean("_googlePlayAvailable", false)) {
            with(lazyGooglePayView.value) {
                // Passes the current notification permission, so a change made in system settings
                // while the app was paused is picked up.
                setupView(NotificationManagerCompat.from(this@OrderActivity).areNotificationsEnabled())
            }
        }
        // Refreshes the order each time the screen returns to the front, not only on first
        // creation.
        orderViewModel.refreshOrder()
        trackScreenView(pendingState, swipeActive)
    }

    override fun onStart() {
        super.onStart()
        // Three broadcasts trigger the receiver: a manual clock change, a time-zone change and a
        // date change.
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
            addAction(Intent.ACTION_DATE_CHANGED)
        }

        registerReceiver(timeChangeReceiver, intentFilter)
        timeChangeReceiverRegistered = true
    }

    fun setupViews() {
        orderViewModel.order.observe(this, ChangeObserver(this, 7))
    }

    /**
     * The peek height animates to zero over 250 ms, and the title appears after 500 ms, about 250
     * ms after that animation ends.
     */
    fun expandBottomSheet() {
        animateBottomSheet(bottomsheetBehavior.peekHeight, 0)
        Handler().postDelayed({
            findViewById<TextView>(R.id.tvToolbarTitle).setVisible(true)
        }, 500L)
    }

    /**
     * Each frame writes the animated int into peekHeight; for example, 300 to 0 passes through
     * values such as 150 at the midpoint.
     */
    fun animateBottomSheet(from: Int, to: Int) {
        ValueAnimator.ofInt(from, to).apply {
            addUpdateListener {
                bottomsheetBehavior.peekHeight = it.animatedValue as Int
            }
            duration = 250
        }.start()
    }

    fun openContactUs() {
        // Does nothing when no order is loaded, because the contact-us entry data needs the order.
        val order = orderViewModel.order.value ?: return
        val entryData = ContactUsEntryData(ContactTopic.BAD_ORDER_EXPERIENCE, true, order, true, "order")

        Intent(this, ContactUsActivity::class.java).apply {
            putExtra("entryData", entryData)
            // Request code 1000 is what onActivityResult checks for before forwarding result 1002.
            startActivityForResult(this, 1000)
        }.also {
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }

    fun applyOrderListPadding() {
        // Adds 16 dp of horizontal padding to the order list, with none at the top or bottom.
        findViewById<RecyclerView>(R.id.rvOrder).setPadding(dpToPx(16), 0, dpToPx(16), 0)
    }

    // Today's date at the given time, moved to tomorrow when dayOffset is 1
    fun buildPickupTime(hour: Int, minute: Int, dayOffset: Int): Date {
        // Seconds are reset but milliseconds are kept. Because Calendar is lenient, hour 24 rolls
        // to 00:00 of the next day. At 22:10, (9, 30, 1) gives 09:30:00 tomorrow, and any
        // dayOffset other than 1 means today.
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getDefault()
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        if (dayOffset == 1) {
            calendar.add(Calendar.DATE, 1)
        }
        return calendar.time
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the contact-us request ending with 1002 closes this screen. The same code is passed
        // upward so the caller can react too.
        if (requestCode == 1000 && resultCode == 1002) {
            setResult(1002)
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // The transition is overridden after super so the finishing activity slides out left to
        // right.
        super.onBackPressed()
        overridePendingTransition(
            R.anim.slide_in_from_left_to_right,
            R.anim.slide_out_from_left_to_right
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch anywhere fades the tooltip up 16 dp and hides it. The flag is cleared first,
        // so one touch sequence starts only one fade, and the event is still dispatched normally.
        if (tooltipVisible) {
            tooltipVisible = false
            findViewById<LinearLayout>(R.id.tooltip).animate()
                .alpha(0f)
                .yBy(-dpToPx(16).toFloat())
                .setDuration(250)
                .setListener(AnimatorCallbacks().apply {
                    onEnd = Consumer {
                        findViewById<LinearLayout>(R.id.tooltip).setVisible(false)
                    }
                })
        }
        return super.dispatchTouchEvent(ev)
    }

    fun trackScreenView(state: String?, hasSwiped: Boolean) {
        // With no state, nothing is tracked; otherwise the event records the state, the swipe
        // flag, the notification setting and the order id.
        if (state == null) return

        val screenViewProperties: HashMap<String, Any> = hashMapOf(
            "state" to state,
            "Swipe_Active" to hasSwiped,
            "Notification_Enabled" to NotificationManagerCompat.from(this@OrderActivity).areNotificationsEnabled(),
            "Order_Id" to orderId
        )
        AnalyticsTracker.dispatchEvent(AnalyticsEvent.SCREEN_ORDER, screenViewProperties)
    }
}
