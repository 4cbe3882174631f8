/*
 * Turns observer callbacks for many unrelated screens into direct view updates, using one class
 * instead of one observer per screen. Each instance pairs an owner object with an integer kind;
 * onChanged casts the owner and the emitted value to the types that kind expects, so a mismatched
 * pairing fails with a cast exception at the first emission. Most kinds are stateless: they
 * rebuild or toggle views from the new value alone. Kind 7 is the exception: it compares each
 * order with the state held on the activity from the previous emission, and transition-only work
 * depends on that comparison.
 */
package app.access

import android.graphics.Typeface
import android.os.Handler
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import android.view.View.VISIBLE
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.tgtg.R
import com.app.tgtg.activities.access.EmailAccessActivity
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.ixnelor.IxneLorActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.wecare.WeCareActivity
import com.app.tgtg.customview.LocationHeaderView
import com.app.tgtg.customview.MessageBarView
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import app.rating.PaymentOptionIconView
import app.rating.ConfirmPopupBuilder
import app.rating.LoadingPopup
import app.checkout2.PaymentIconsLayoutListener
import app.browse.BrowseFragment
import app.browse.list2.BrowseListFragment
import app.browse.list2.RevealCallback
import app.discover.DiscoverFragment
import app.orders.OrdersFragment
import app.orderview.CollectClickAction
import app.orderview.BottomSheetHeightAction
import app.orderview.ShowBottomSheetAction
import app.orderview.StartTimeCountdown
import app.orderview.CollectEnableCountdown
import app.orderview.OrderRedeemCallback
import app.orderview.UnredeemedConfirmedAction
import app.orderview.UnredeemedRetryAction
import app.orderview.DelayedSheetAction
import navigation.NavigationEvent
import navigation.ActivityNavigationEvent
import app.main.ViewActionRunnable
import app.main.DeferredUiRunnable
import app.tasks3.DispatchRunnable
import app.actions.ActivityAction
import app.paymentdetail.SavedCardAdapter as SavedPaymentMethodItem
import app.paymentdetail.PaymentTypeIconsLayoutListener as AcceptedPaymentIconsLayoutListener
import app.util.AnimationCallbacks
import app.util.AnimatorCallbacks
import app.util.formatDateWithYear
import app.util.getAdjustedTimeMillis
import app.util.parseUtcMillis
import app.util.bindBottomSheetLabels
import app.util.dpToPx
import app.util.hasAdjustedClock
import app.util.setOnClick
import kotlinx.android.synthetic.main.browse_list.rvListItems
import app.tracking.AnalyticsTracker
import app.tracking.AnalyticsEvent
import app.data.local.UserDataManager
import app.data.local.AppStore
import app.data.local.ConfigManager
import app.notifications.RatingReminder

/** Observes values for several screens; [kind] selects the screen and [target] is its owner. */
class ChangeObserver(@JvmField val target: Any, @JvmField val kind: Int) : Observer<Any?> {
    /**
     * Dispatches on kind, which is fixed at construction. The unchecked generic casts (lists of
     * payment types, orders, items) are only checked element by element when the elements are
     * used, which is why the suppression is needed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        // Any kind not matched below falls through to the location-header branch at the end, so an
        // unknown kind is treated as a radius update.
        when (kind) {
            // Runs for every emission, including null. The loading view is hidden first, so even a
            // null or non-activity event clears the spinner.
            0 -> {
                val activity = target as EmailAccessActivity
                val event = value as NavigationEvent?
                activity.findViewById<TGTGLoadingView>(R.id.loading).visibility = View.GONE
                // Only activity navigation events start anything. Other event types, and null,
                // just leave the screen with its spinner hidden.
                if (event is ActivityNavigationEvent) {
                    activity.startActivity(event.createIntent(activity))
                    // The transition pair is chosen by direction. For example, slideFromLeft true
                    // uses the left-to-right pair, and any other event slides in from the right.
                    if (event.slideFromLeft) {
                        activity.overridePendingTransition(
                            R.anim.slide_out_from_left_to_right,
                            R.anim.slide_in_from_left_to_right
                        )
                    } else {
                        activity.overridePendingTransition(
                            R.anim.slide_in_from_right_to_left,
                            R.anim.slide_out_from_right_to_left
                        )
                    }
                    // finishAffinity runs after startActivity, so the new screen is already queued
                    // when this activity and the ones below it in the task are closed.
                    if (event.clearTask) {
                        activity.finishAffinity()
                    }
                }
            }
            // Rebuilds the payment icon row from scratch on each emission. A null list leaves the
            // row cleared but still visible.
            1 -> {
                val fragment = target as EmbeddedCheckoutFragment
                val types = value as List<PaymentType>?
                fragment.view?.findViewById<LinearLayout>(R.id.llPaymentMethods)!!.removeAllViews()
                fragment.view?.findViewById<LinearLayout>(R.id.llPaymentMethods)!!.visibility = VISIBLE
                // The HashSet collapses payment types that share an icon resource, so each icon
                // appears once. For example, three types mapping to two icon ids give two icons.
                // Iteration follows the set's hash order, not the list order.
                val sorted = HashSet<Int>()
                types?.forEach { sorted.add(it.iconResId) }
                sorted.forEach {
                    val icon = PaymentOptionIconView(fragment.requireContext(), it)
                    fragment.view?.findViewById<LinearLayout>(R.id.llPaymentMethods)!!.addView(icon)
                }
                // The layout listener is registered only when more than three icons were added.
                // Rows of one to three icons get no post-layout handling.
                if (fragment.view?.findViewById<LinearLayout>(R.id.llPaymentMethods)!!.childCount > 3) {
                    val v = fragment.view?.findViewById<LinearLayout>(R.id.llPaymentMethods)!!
                    v.viewTreeObserver.addOnGlobalLayoutListener(PaymentIconsLayoutListener(v, fragment, sorted))
                }
            }
            // Unlike kind 0, this branch finishes the activity before starting the next one,
            // always uses the right-to-left transition and ignores slideFromLeft and clearTask.
            2 -> {
                val activity = target as IxneLorActivity
                val event = value as NavigationEvent?
                if (event is ActivityNavigationEvent) {
                    activity.finish()
                    activity.startActivity(event.createIntent(activity))
                    activity.overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                }
            }
            // A null value is ignored. true shows the popup and false dismisses it.
            3 -> {
                val activity = target as ItemViewActivity
                val loading = value as Boolean?
                if (loading != null) {
                    if (loading) {
                        // The popup is created lazily on the first true and then reused, so
                        // repeated true emissions show the same instance rather than stacking new
                        // ones.
                        if (activity.loadingPopup == null) {
                            activity.loadingPopup = LoadingPopup(activity)
                        }
                        activity.loadingPopup!!.showOnView(activity.binding.rootLayout)
                    } else {
                        // A safe call, so a false arriving before any true does nothing.
                        activity.loadingPopup?.dismissLoading()
                    }
                }
            }
            // Only an explicit true shows the favorites message. false and null are both ignored.
            4 -> {
                val discoverFragment = target as DiscoverFragment
                val value1 = value as Boolean?
                if (value1 != null && value1) {
                    // The message bar is looked up on the host activity, not in the fragment's own
                    // view.
                    val messageBarView = discoverFragment.requireActivity().findViewById<MessageBarView>(R.id.discoverMessageBar)
                    messageBarView.showMessage(R.string.added_to_favorites_snack_message, R.drawable.ic_heart_small)
                }
            }
            5 -> {
                val fragment = target as BrowseFragment
                val mainActivity = fragment.mainActivity
                // This handler ignores the value and only registers the subscription with the
                // activity, which holds it as a disposable; each inset update re-pads the tab.
                mainActivity.addDisposable(mainActivity.getInsetsObservable().subscribe(BrowseInsetsConsumer(fragment)))
            }
            // The cast to non-null Boolean means this kind expects a value on every emission. A
            // null emission fails the cast.
            6 -> {
                val fragment = target as BrowseListFragment
                val scrollDetected = value as Boolean
                // The loader is shown only while the list is visible and being dragged.
                // Every other case dismisses it.
                if (scrollDetected && fragment.isVisible) {
                    val listener = fragment.scrollListener
                    // Both checks must hold before showing the loader: a scroll listener is
                    // attached and the list reports SCROLL_STATE_DRAGGING. Idle or settling states
                    // fall through to the dismiss below.
                    if (listener != null && fragment.rvListItems.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        fragment.helper.showOnView(fragment.rvListItems)
                        // The early return keeps the shared dismiss call below from hiding the
                        // loader that was just shown.
                        return
                    }
                }
                fragment.helper.dismissLoading()
            }
            // Applies a loaded order to the order screen. The order state picks which rows the
            // list holds, how the bottom sheet behaves, which timers run and which result code is
            // set.
            7 -> {
                val activity = target as OrderActivity
                val order = value as Order?
                activity.redeemHelper.dismissLoading()
                // A null order and an order with a null state are handled the same way: a generic
                // error toast, then the screen closes.
                if (order?.state == null) {
                    Toast.makeText(activity, R.string.generic_err_undefined_error, Toast.LENGTH_LONG).show()
                    activity.finishAfterTransition()
                } else {
                    // Upsell items are fetched only when the pickup location has coordinates. The
                    // search uses a 3.0 radius around them, in-stock items only, first page of 20.
                    if (order.pickupLocation?.latLngInfo != null) {
                        val calendar = Calendar.getInstance()
                        // The upsell pickup window runs from the current hour and minute to 24:00.
                        // For example, at 18:40 the window is 18:40 to 24:00.
                        val earliestPickup = activity.buildPickupTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0)
                        val latestPickup = activity.buildPickupTime(24, 0, 0)
                        activity.orderViewModel.fetchUpsellItems(
                            ListItemRequest.Builder()
                                .setUserId(UserDataManager.instance.user.userId!!)
                                .setLocation(order.pickupLocation!!.latLngInfo!!)
                                .setRadius(3.0)
                                .setWithStockOnly(true)
                                .setPickupEarliest(earliestPickup)
                                .setPickupLatest(latestPickup)
                                .setPage(1)
                                .setPageSize(20)
                                .build()
                        )
                    }
                    activity.orderCache.order = order
                    // The upper-cased state name is saved for trackScreenView after the state
                    // branch.
                    activity.pendingState = order.state!!.name.uppercase(Locale.getDefault())
                    activity.bindBottomSheetLabels(
                        activity.findViewById<TextView>(R.id.storeNameBottomSheet), order.storeNameAndBranch,
                        activity.findViewById<TextView>(R.id.tvBottomsheetItemName), order.itemName, order.quantity!!
                    )
                    // Computed before orderState is overwritten. It is false on the first
                    // emission, because orderState is still null, so transition-only work (the
                    // rating reminder, result codes 130 and 123, the slide-out) runs only when a
                    // later emission changes the state.
                    val stateChanged = activity.orderState != null && order.state != activity.orderState
                    activity.orderState = order.state
                    when (order.state) {
                        OrderState.ACTIVE -> {
                            // Each state branch clears the adapter's rows and refills them. This
                            // branch uses three rows, ending with the lazily built order details.
                            activity.orderCache.items.run {
                                clear()
                                addAll(listOf(activity.tooltipController, activity.collectView, activity.lazyOrderDetails.value))
                            }
                            activity.orderCache.notifyDataSetChanged()
                            activity.findViewById<TextView>(R.id.tvBottomSheetQuantityLabel).text =
                                String.format(activity.getString(R.string.order_status_quantity), order.quantity)
                            // The bottom sheet's current height is the starting Y offset, so the
                            // sheet slides up from one full height below its resting place to 0
                            // over 500 ms. If the sheet has not been laid out, the height is 0 and
                            // the slide has no distance.
                            val animationOffsetY = activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).height.toFloat()
                            val orderAnim = TranslateAnimation(0f, 0f, animationOffsetY, 0f).apply {
                                duration = 500L
                                fillAfter = true
                                interpolator = DecelerateInterpolator()
                                setAnimationListener(AnimationCallbacks(ShowBottomSheetAction(activity), BottomSheetHeightAction(activity)))
                            }
                            // The slide starts 500 ms after this emission, and the second sheet
                            // action is posted for 1000 ms, after the 500 ms slide has had time to
                            // finish.
                            Handler().postDelayed(DeferredUiRunnable(activity, orderAnim, 1), 500L)
                            Handler().postDelayed(DelayedSheetAction(activity, 0), 1000L)
                            val timeToRedeem: Long
                            val pickupStart: Long
                            val now: Long
                            // Both intervals are measured against the same clock: the adjusted
                            // clock when one is set up, otherwise the device clock. This keeps
                            // timeToRedeem and timeToPickup consistent with each other.
                            if (hasAdjustedClock(activity)) {
                                timeToRedeem = parseUtcMillis(order.redeemInterval!!.intervalStart) - getAdjustedTimeMillis()
                                pickupStart = parseUtcMillis(order.pickupInterval!!.intervalStart)
                                now = getAdjustedTimeMillis()
                            } else {
                                timeToRedeem = parseUtcMillis(order.redeemInterval!!.intervalStart) - System.currentTimeMillis()
                                pickupStart = parseUtcMillis(order.pickupInterval!!.intervalStart)
                                now = System.currentTimeMillis()
                            }
                            // For example, a pickup start of 12:00 with now at 11:30 gives
                            // 1,800,000 ms, so pickup has not started. Any value of 0 or less
                            // counts as started.
                            val timeToPickup = pickupStart - now
                            activity.pickupStarted = timeToPickup <= 0
                            activity.bottomsheetBehavior.peekHeight = dpToPx(92)
                            // The tooltip flag is stored per user id, so each account sees the
                            // tooltip once on this device.
                            val userAccessKey = "${UserDataManager.instance.user.userId}_orderViewTooltipSeen"
                            if (!AppStore.usersettings.getBoolean(userAccessKey, false)) {
                                val toolTip = activity.findViewById<LinearLayout>(R.id.tooltip)
                                toolTip.alpha = 0f
                                toolTip.visibility = VISIBLE
                                // The tooltip fades in while moving down 16 dp over 250 ms, after
                                // a 1500 ms delay.
                                val animator = toolTip.animate().alpha(1f).yBy(dpToPx(16).toFloat()).setDuration(250L)
                                val callbacks = AnimatorCallbacks()
                                callbacks.onEnd = RevealCallback(activity, 1)
                                animator.setListener(callbacks).setStartDelay(1500L)
                                // The seen flag is written right away, before the animation runs,
                                // so leaving the screen during the delay still counts the tooltip
                                // as seen.
                                AppStore.usersettings.edit().putBoolean("${UserDataManager.instance.user.userId}_orderViewTooltipSeen", true).apply()
                            }
                            // The extra payment row is added only when pickup is more than 75
                            // minutes (4,500,000 ms) away and the stored availability flag is
                            // true. At exactly 75 minutes it is not added.
                            if (timeToPickup > TimeUnit.MINUTES.toMillis(75) && AppStore.appsettings.getBoolean("_googlePlayAvailable", false)) {
                                activity.orderCache.apply {
                                    items.add(2, activity.lazyGooglePayView.value)
                                    notifyItemInserted(3)
                                }
                            }
                            // The branch result becomes swipeActive below. A started pickup
                            // enables the tap-to-collect button immediately; otherwise countdowns
                            // are started.
                            val redeemable = if (activity.pickupStarted) {
                                activity.countdownActive = false
                                activity.collectView.findViewById<TextView>(R.id.btnNeedHelp).visibility = VISIBLE
                                activity.collectView.setNeedHelpVisible(false)
                                activity.findViewById<Button>(R.id.tapToCollectBtn).isEnabled = true
                                activity.findViewById<Button>(R.id.tapToCollectBtn).setOnClick(CollectClickAction(activity))
                                activity.findViewById<Button>(R.id.tapToCollectBtn).text = activity.getString(R.string.order_bottom_sheet_collection_tap_to_collect)
                                true
                            } else {
                                activity.collectView.setNeedHelpVisible(order.canCancel())
                                activity.collectView.findViewById<TextView>(R.id.btnNeedHelp).visibility =
                                    if (!order.canCancel()) VISIBLE else View.GONE
                                // Existing timers are cancelled before new ones start, so a repeat
                                // ACTIVE emission replaces the running countdowns instead of
                                // leaving two of each running.
                                activity.tooltipTimer?.cancel()
                                activity.countDownTimer?.cancel()
                                activity.tooltipTimer = null
                                activity.countDownTimer = null
                                // The two countdowns use different targets: the pickup start and
                                // the redeem start, each as milliseconds from now.
                                activity.tooltipTimer = StartTimeCountdown(activity, timeToPickup).start()
                                activity.countDownTimer = CollectEnableCountdown(activity, timeToRedeem).start()
                                false
                            }
                            activity.findViewById<OrderRedeemer>(R.id.orderRedeemer).redeemListener = OrderRedeemCallback(activity)
                            activity.swipeActive = redeemable
                        }
                        OrderState.REDEEMED -> {
                            // The rating reminder is scheduled only on a transition into REDEEMED
                            // and only for users who want push notifications. Reopening an already
                            // redeemed order schedules nothing.
                            if (stateChanged) {
                                val reminder = RatingReminder.getInstance(activity)
                                if (UserDataManager.instance.user.wantsPushNotifications) {
                                    val format = SimpleDateFormat("HH:mm:ss")
                                    format.timeZone = TimeZone.getTimeZone("UTC")
                                    // 90 minutes as HH:mm:ss, read by the lenient parser
                                    val ratingDelay = "00:" + 90.toString() + ":" + "0" + 0
                                    if (ratingDelay.isNotEmpty()) {
                                        val ratingStart = ConfigManager.instance.config.purchaseRatingStart
                                        val ratingEnd = ConfigManager.instance.config.purhaseRatingEnd
                                        try {
                                            val nowCalendar = Calendar.getInstance()
                                            val start = nowCalendar.clone() as Calendar
                                            // The rating window bounds are read as HH:mm strings,
                                            // using characters 0 to 1 for the hour and 3 to 4 for
                                            // the minute, and are set on today's date.
                                            start.set(Calendar.HOUR_OF_DAY, ratingStart!!.substring(0, 2).toInt())
                                            start.set(Calendar.MINUTE, ratingStart.substring(3, 5).toInt())
                                            start.set(Calendar.SECOND, 0)
                                            val startTime = start.time
                                            val end = nowCalendar.clone() as Calendar
                                            end.set(Calendar.HOUR_OF_DAY, ratingEnd!!.substring(0, 2).toInt())
                                            end.set(Calendar.MINUTE, ratingEnd.substring(3, 5).toInt())
                                            end.set(Calendar.SECOND, 0)
                                            val endTime = end.time
                                            val reminderCalendar = nowCalendar.clone() as Calendar
                                            val reminderDate = Date()
                                            // The lenient UTC parse of the delay string yields
                                            // 5,400,000 ms, counted from the epoch. The candidate
                                            // reminder time is therefore now plus 90 minutes.
                                            reminderDate.time = System.currentTimeMillis() + format.parse(ratingDelay)!!.time
                                            reminderCalendar.time = reminderDate
                                            val reminderTime = reminderCalendar.time
                                            val delayDate = Date()
                                            delayDate.time = format.parse(ratingDelay)!!.time
                                            var delay = delayDate.time
                                            // If now plus 90 minutes falls outside today's window,
                                            // the reminder moves to tomorrow's window start. For
                                            // example, with a 10:00 to 20:00 window and now at
                                            // 19:00, 20:30 is after the end, so the delay becomes
                                            // 15 hours, until 10:00 the next day.
                                            if (reminderTime.before(startTime) || reminderTime.after(endTime)) {
                                                val nextStart = start.clone() as Calendar
                                                nextStart.add(Calendar.DATE, 1)
                                                delay = nextStart.time.time - System.currentTimeMillis()
                                            }
                                            val description = reminder.context.getString(R.string.order_rating_notification_description)
                                            // The title includes the store name only when the
                                            // order has one. Otherwise the no-name header text is
                                            // used.
                                            val title = if (order.storeName != null) {
                                                String.format(
                                                    reminder.context.getString(R.string.order_rating_notification_header_with_name),
                                                    order.storeName
                                                )
                                            } else {
                                                reminder.context.getString(R.string.order_rating_notification_header_no_name)
                                            }
                                            // The delay is added to elapsedRealtime, so the
                                            // schedule is measured on the boot-relative clock
                                            // rather than wall-clock time.
                                            reminder.scheduleNotification(
                                                reminder.buildNotification(title, description, order),
                                                SystemClock.elapsedRealtime() + delay
                                            )
                                        } catch (e: Exception) {
                                            // the reminder is skipped when the rating window can't be read
                                        }
                                    }
                                }
                            }
                            // If either the collection time or the collection state changed, the
                            // bottom sheet is expanded. Otherwise the list scrolls to the top and
                            // the redeemer view fades out over 250 ms.
                            val animateBottomSheet = order.hasCollectionTimeChanged || order.hasCollectionStateChanged
                            activity.orderCache.items.run {
                                clear()
                                addAll(listOf(activity.tooltipController, activity.collectView, activity.lazySwiperHelper.value))
                            }
                            activity.orderCache.notifyDataSetChanged()
                            if (animateBottomSheet) {
                                activity.expandBottomSheet()
                            } else {
                                activity.findViewById<RecyclerView>(R.id.rvOrder).scrollToPosition(0)
                                val animator = activity.findViewById<OrderRedeemer>(R.id.orderRedeemer).animate().alpha(0f).setDuration(250L)
                                val callbacks = AnimatorCallbacks()
                                callbacks.onEnd = ActivityAction(activity, 8)
                                animator.setListener(callbacks).start()
                                activity.applyOrderListPadding()
                            }
                            // The result code is set only on a transition, so an order that was
                            // already redeemed when the screen opened returns without it.
                            if (stateChanged) {
                                activity.setResult(130)
                            }
                            // Swiping stays off in every REDEEMED case, regardless of the timing
                            // values.
                            activity.swipeActive = false
                        }
                        // Only the first two rows are kept. The sheet's exit depends on whether
                        // the cancellation happened while the screen was open.
                        OrderState.REFUNDED_OR_CANCELLED -> {
                            activity.orderCache.items.run {
                                clear()
                                addAll(listOf(activity.tooltipController, activity.collectView))
                            }
                            activity.orderCache.notifyDataSetChanged()
                            if (stateChanged) {
                                // Sliding down by 1.2 times the sheet's height moves it fully out
                                // of view. For example, a 400 px sheet travels 480 px over 500 ms
                                // and, because fillAfter is set, stays there.
                                val offset = (activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).height * 1.2).toFloat()
                                val switchAnimation = TranslateAnimation(0f, 0f, 0f, offset).apply {
                                    duration = 500L
                                    fillAfter = true
                                }
                                // The animation is posted to the sheet's own queue, so it runs
                                // after the pending layout. A second action follows 500 ms later,
                                // when the slide ends.
                                activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).post(DispatchRunnable(activity, switchAnimation, 1))
                                Handler().postDelayed(ViewActionRunnable(activity, 3), 500L)
                                activity.setResult(123)
                            } else {
                                // When the screen opens on an order that is already cancelled, the
                                // sheet is hidden at once with no animation and no result code.
                                activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).visibility = View.GONE
                            }
                            activity.findViewById<RecyclerView>(R.id.rvOrder).scrollToPosition(0)
                            activity.applyOrderListPadding()
                        }
                        OrderState.UNREDEEMED -> {
                            activity.orderCache.items.run {
                                clear()
                                addAll(listOf(activity.tooltipController, activity.collectView))
                            }
                            activity.orderCache.notifyDataSetChanged()
                            activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).visibility = View.GONE
                            // The popup text is the content line, a bold block with the store name
                            // and the pickup date with year, and then the question. The answer is
                            // handled by the two unredeemed actions.
                            val unredeemedPopup = ConfirmPopupBuilder(activity).apply {
                                setTitle(R.string.order_status_unredeemed_popup_title)
                                message = SpannedString(SpannableStringBuilder().apply {
                                    append(activity.getString(R.string.order_status_unredeemed_popup_content) + " \n\n")
                                    val span = StyleSpan(Typeface.BOLD)
                                    // The bold span starts at the builder's length before the
                                    // store block is appended and ends at the length after it, so
                                    // only that block is bold.
                                    val startPos = length
                                    append("${order.storeName}\n " + formatDateWithYear(activity, order.pickupInterval?.intervalStart))
                                    setSpan(span, startPos, length, 17)
                                    append("\n\n" + activity.getString(R.string.order_status_unredeemed_popup_question))
                                })
                                setPositiveText(R.string.order_status_unredeemed_popup_collected_positive)
                                setPositiveAction(UnredeemedConfirmedAction(activity))
                                setNegativeText(R.string.order_status_unredeemed_popup_collected_negative)
                                cancelAction = UnredeemedRetryAction(activity)
                                touchable = false
                            }
                            unredeemedPopup.show()
                            AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_UNREDEEMED_PROMPT)
                        }
                        // Same rows as the cancelled and unredeemed branches. The sheet is hidden
                        // and result 131 is set on every NOT_COLLECTED emission, not only on a
                        // transition.
                        OrderState.NOT_COLLECTED -> {
                            activity.orderCache.items.run {
                                clear()
                                addAll(listOf(activity.tooltipController, activity.collectView))
                            }
                            activity.orderCache.notifyDataSetChanged()
                            activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).visibility = View.GONE
                            activity.setResult(131)
                        }
                        else -> {
                        }
                    }
                    // Runs after every state branch, including the empty else branch. States with
                    // no branch keep the swipeActive value left by an earlier emission.
                    activity.trackScreenView(activity.pendingState, activity.swipeActive)
                    // The adapter and a new vertical layout manager are assigned on every
                    // emission. They reattach the same orderCache that the branches above
                    // refilled.
                    activity.findViewById<RecyclerView>(R.id.rvOrder).apply {
                        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
                            initialPrefetchItemCount = 1
                        }
                        adapter = activity.orderCache
                    }
                }
            }
            8 -> {
                val activity = target as PurchaseSuccessActivity
                // Expects a non-null Boolean: true shows the loading popup over the root layout
                // and false dismisses it.
                val value1 = value as Boolean
                if (value1) {
                    activity.loadingPopup.showOnView(activity.findViewById<ConstraintLayout>(R.id.root))
                } else {
                    activity.loadingPopup.dismissLoading()
                }
            }
            9 -> {
                val activity = target as RecommendationActivity
                val preferences = value as UserItemPreferences
                activity.applyPreferences(preferences, true)
            }
            10 -> {
                val activity = target as PaymentDetailActivity
                val paymentMethods = value as ArrayList<PaymentMethods>?
                activity.findViewById<ScrollView>(R.id.scrollView)!!.visibility = VISIBLE
                activity.findViewById<TGTGLoadingView>(R.id.loadingAnimation).visibility = View.GONE
                // The saved-method list is cleared first, then refilled only with entries of the
                // two saved-method provider types. Other entries go to the accepted-types row or
                // are skipped.
                activity.paymentMethodsAdapter!!.itemAdapter.clear()
                paymentMethods!!.forEach {
                    if (it.providerType == "adyenSavedPaymentMethod" || it.providerType == "braintreeSavedPaymentMethod") {
                        activity.paymentMethodsAdapter!!.itemAdapter.add(SavedPaymentMethodItem(it))
                    }
                }
                // For an empty list the accepted-types row is not cleared, and the other-methods
                // section is not made visible by this emission.
                if (paymentMethods.isNotEmpty()) {
                    activity.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes)!!.removeAllViews()
                    paymentMethods.forEach {
                        if (it.providerType == "adyenPaymentMethod") {
                            // Each entry of the accepted provider type must have a payment type,
                            // because of the non-null assertion. No de-duplication is done here,
                            // unlike the icon set in kind 1.
                            val iconResId = it.paymentType!!.iconResId
                            val view = PaymentOptionIconView(activity, iconResId)
                            activity.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes)!!.addView(view)
                        }
                    }
                    if (activity.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes).childCount > 3) {
                        val v = activity.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes)
                        v.viewTreeObserver.addOnGlobalLayoutListener(AcceptedPaymentIconsLayoutListener(v, activity, paymentMethods))
                    }
                    activity.findViewById<ConstraintLayout>(R.id.clOtherMethods)!!.visibility = VISIBLE
                }
                // The voucher list is visible exactly when some entry has the VOUCHER payment
                // type, whatever its provider type.
                val hasVoucher = paymentMethods.any { it.paymentType == PaymentType.VOUCHER }
                activity.findViewById<RecyclerView>(R.id.rvActiveVouchers)!!.visibility = if (hasVoucher) VISIBLE else View.GONE
                // The add-card label is shown only when no saved method of either provider type
                // exists. This uses the same two strings as the filter above.
                activity.setAddCardLabelVisible(paymentMethods.firstOrNull { it.providerType == "adyenSavedPaymentMethod" || it.providerType == "braintreeSavedPaymentMethod" } == null)
            }
            11 -> {
                val activity = target as HiddenStoresActivity
                val items = value as List<Any?>
                // An empty list shows the empty state, which fades in after 500 ms over 800 ms. A
                // non-empty list replaces the adapter's items and fades the list in the same way.
                if (items.isEmpty()) {
                    with(activity.findViewById<LinearLayout>(R.id.noItems)) {
                        alpha = 0f
                        visibility = VISIBLE
                        activity.findViewById<Button>(R.id.btnUnlockStore).visibility = VISIBLE
                        animate().alpha(1.0f).setStartDelay(500).setDuration(800).start()
                        // Each branch posts a different count value to the view model, so
                        // observers of that count learn which of the two states is on screen.
                        activity.viewModel.getHiddenStoreCount().postValue(2)
                    }
                } else {
                    activity.adapter.apply {
                        this.items = items
                        notifyDataSetChanged()
                    }
                    activity.findViewById<LinearLayout>(R.id.noItems).visibility = View.GONE
                    activity.findViewById<Button>(R.id.btnUnlockStore).visibility = View.GONE
                    with(activity.findViewById<RecyclerView>(R.id.itemList)) {
                        alpha = 0f
                        visibility = VISIBLE
                        animate().alpha(1.0f).setStartDelay(500).setDuration(800).start()
                        activity.viewModel.getHiddenStoreCount().postValue(0)
                    }
                }
            }
            12 -> {
                val fragment = target as OrdersFragment
                val orders = value as ArrayList<Order>
                // The adapter is given the new list and fully redrawn. The loaders are stopped
                // whether the list is empty or not.
                fragment.adapter!!.apply {
                    this.orders = orders
                    notifyDataSetChanged()
                }
                fragment.helper.dismissLoading()
                fragment.swipeLayout.isRefreshing = false
                orders.size.let { n ->
                    val v = fragment.view
                    // The error view is visible only when there are zero orders. Its texts are set
                    // on every emission, so they are ready when it appears. If the fragment has no
                    // view, these calls do nothing.
                    v?.findViewById<LinearLayout>(R.id.error_view)?.visibility = if (n != 0) View.GONE else VISIBLE
                    v?.findViewById<TextView>(R.id.error_title)?.setText(R.string.orders_list_error_no_active_orders_title)
                    v?.findViewById<TextView>(R.id.error_description)?.setText(R.string.orders_list_error_no_active_orders_description)
                }
            }
            13 -> {
                val activity = target as WeCareActivity
                val items = value as List<Any?>
                // Pages are appended. For example, with 10 items shown, a page of 5 is inserted as
                // the range starting at 10 with count 5.
                activity.adapter.run {
                    if (items.size > 0) {
                        val toIndex = this.items.size
                        this.items.addAll(items)
                        notifyItemRangeInserted(toIndex, items.size)
                    } else if (hasMore) {
                        hasMore = false
                        notifyItemChanged(this.items.size)
                    }
                }
                activity.findViewById<TGTGLoadingView>(R.id.tgtgLoadingView).visibility = View.GONE
                activity.findViewById<RecyclerView>(R.id.itemList).visibility = VISIBLE
            }
            else -> {
                val view = target as LocationHeaderView
                // The Long carries the raw IEEE 754 bits of a Double. For example, posting the
                // result of 2.5.toBits() shows a radius of 2.5.
                val radius = value as Long
                view.showRadius(Double.fromBits(radius))
            }
        }
    }
}
