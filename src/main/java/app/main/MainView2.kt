/*
 * Builds the main screen's root layout and drives its bottom navigation bar, drawer, alert banner
 * with its popup, in-app update notice and order-changed popup, acting as the view side of
 * MainViewContract. Calls from the presenter land here. The banner methods share bannerIsActive,
 * bannerTimer and the two first-time flags, so each show method disposes the previous timer before
 * scheduling its own and registers the new one with the activity. Banners are shown through
 * showAlertBanner or showPlainDialog, which move views off-screen and animate them in after a
 * delay, while dismissDialog and setRefreshing animate them out. The update listener is registered
 * only while the view is attached, and onResume checks the download state again.
 */
package app.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData

import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.customview.AlertBanner
import com.app.tgtg.customview.BottomFadingScrollView
import com.app.tgtg.customview.MessageBarView
import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.Order
import com.app.tgtg.util.CustomTypefaceSpan
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.install.InstallState

import app.util.AnimatorCallbacks
import app.util.DimensionUtils
import app.util.formatDate
import app.util.formatTimeString
import app.util.getAdjustedTimeMillis
import app.util.isDateToday
import app.util.isTomorrow
import app.util.parseUtcMillis
import app.util.setOnClick
import app.itemview.RefreshCarouselAction
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import app.rating.ConfirmPopupBuilder
import app.rating.MaxWidthLinearLayout
import androidx.core.content.res.ResourcesCompat
import io.reactivex.disposables.Disposable as ScheduledTask
import io.reactivex.android.schedulers.AndroidSchedulers as Schedulers
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.install.model.InstallStatus
import app.install.InstallStateListener

import java.util.concurrent.TimeUnit

class MainView2 (
    context: Context,
) :

    ConstraintLayout(context),
    MainViewContract,
    InstallStateListener {

    /**
     * Tells whether the alert banner is shown. It is set to false in init, so the !! reads in
     * calculateBottomNavHeight and setRefreshing find a value. Each show method sets it to true,
     * and the end of setRefreshing's hide animation sets it back to false.
     */
    val bannerIsActive = MutableLiveData<Boolean>()

    /**
     * The cast throws ClassCastException unless the view is created with a MainActivity context.
     * The activity also holds the disposables that this view's timers and subscriptions are added
     * to.
     */
    val activity = context as MainActivity
    /**
     * Must be set through setPresenter before showFilter runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MainView

    var isReady = false

    val appUpdateManager = AppUpdateManagerFactory.create(context)

    /**
     * Holds the one pending banner task, either the expiry dismissal or the periodic countdown. It
     * is disposed and cleared before a new banner replaces it, and it is also added to the
     * activity's disposables.
     */
    private var bannerTimer: ScheduledTask? = null

    /**
     * Makes showPlainDialog place the banner and popup at their start offsets only the first time
     * it runs. Later calls animate from wherever the views are.
     */
    private var isFirstPopupShow = true
    /**
     * Does the same for showAlertBanner, and also decides whether that method waits 1000 ms or 0
     * ms before animating.
     */
    private var isFirstBannerAnimation = true

    init {

        bannerIsActive.setValue(false)

        // Inflates main_view with this layout as the parent, so every findViewById below searches
        // the inflated children.
        inflate(activity, R.layout.main_view, this)

        // Tapping the dimmed background dismisses the popup only while a banner is active.
        // showAlertBanner sets this listener again when its fade ends, and showPlainDialog
        // replaces it with an empty one.
        findViewById<ConstraintLayout>(R.id.clPopupBackground).setOnClickListener {
            if (bannerIsActive.value == true) {
                dismissDialog()
            }
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissDialog()
        }

        // Returning true consumes every touch on the tooltip, so touches do not pass through to
        // the views behind it.
        findViewById<View>(R.id.favoritesForSaleTooltip).setOnTouchListener { _, _ -> true }
        // A null tint list lets the menu icons keep their own drawable colours instead of a tint.
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar).itemIconTintList =
            null
    }

    /**
     * Registering on attach and unregistering on detach means install-state callbacks reach this
     * view only while it is in a window. onResume covers downloads that finished while it was not.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        appUpdateManager.registerListener(this)
    }

    override fun onDetachedFromWindow() {
        appUpdateManager.unregisterListener(this)
        super.onDetachedFromWindow()
    }

    /**
     * Adds the banner height when a banner is active or when the caller asks for it. For example,
     * a 56 px nav bar plus a 48 px banner returns 104 px. The float sum is truncated by toInt.
     */
    fun calculateBottomNavHeight(withAlertBanner: Boolean): Int {
        val bottomNavHeight = resources.getDimension(R.dimen.bottom_nav_view_height)
        return (if (bannerIsActive.value!! || withAlertBanner) {
            bottomNavHeight + resources.getDimension(R.dimen.alert_banner_height)
        } else {
            bottomNavHeight
        }).toInt()
    }

    fun getBottomNavViewHeight(): Int {
        return calculateBottomNavHeight(false)
    }

    /**
     * Shows the banner for several orders. It adds the subtext and a second logo, then schedules a
     * dismissal tied to expiryDate.
     */
    override fun showDialogWithActions(
        titleString: Int,
        subtextString: Int,
        expiryDate: String,
        isShowPopup: Boolean,
        isShowPopupBody: Boolean,
        logoUrl: String?,
        secondLogoUrl: String?,
        action: (View) -> Unit
    ) {
        Log.d("MainView", "showAlertBanner mutiple, p1:${isShowPopup}, p2: ${isShowPopupBody}")
        val isMultiple = true
        // showAlertBanner disposes any earlier timer, so the timer assigned below is the only one
        // pending.
        showAlertBanner(titleString, isShowPopup, isShowPopupBody, isMultiple, logoUrl, action)

        findViewById<AlertBanner>(R.id.alertBanner).setBannerSubtext(
            resources.getString(subtextString)
        )

        findViewById<AlertBanner>(R.id.alertBanner).setSecondLogoVisible(true)
        findViewById<AlertBanner>(R.id.alertBanner).loadStoreLogo(false, secondLogoUrl)

        // Dismiss countdown
        val targetMillis = parseUtcMillis(expiryDate)
        // getAdjustedTimeMillis is the reference "now". Its difference from the parsed expiry is
        // the time left before expiry.
        val deltaMillis = targetMillis - getAdjustedTimeMillis()
        // For example, an expiry 5 minutes ahead gives a delay of 15 minutes.
        val delayInMillis = deltaMillis + TimeUnit.MINUTES.toMillis(10)

        bannerTimer = Schedulers.mainThread().scheduleDirect({
            // Give 10 min extra before dismissing the banner
            dismissDialog()
        }, delayInMillis, TimeUnit.MILLISECONDS)

        activity.addDisposable(bannerTimer!!)
    }

    /**
     * Hides the keyboard before handing the filter to the presenter, which needs setPresenter to
     * have run.
     */
    override fun showFilter(filter: StoreFilter) {
        DimensionUtils.hideKeyboard(activity)
        presenter.applyFilter(filter)
    }

    /**
     * Shows the banner for a single order. It sets a subtext describing when collection starts,
     * then starts a countdown that CollectionTimeBannerRunnable runs once per second.
     */
    override fun showSnackbarWithAction(
        titleRes: Int,
        startsAt: String,
        endsAt: String,
        isShowPopup: Boolean,
        isShowPopupBody: Boolean,
        logoUrl: String?,
        action: (View) -> Unit
    ) {
        val isMultiple = false
        showAlertBanner(titleRes, isShowPopup, isShowPopupBody, isMultiple, logoUrl, action)
        findViewById<AlertBanner>(R.id.alertBanner).setSecondLogoVisible(false)

        val dateToCheck = startsAt
        val start = parseUtcMillis(dateToCheck)
        val end = parseUtcMillis(endsAt)

        // Gets the seconds left until the collection starts. For example, a start 2 hours ahead
        // gives 7200.
        val delta = start - getAdjustedTimeMillis()
        val secondsUntil = TimeUnit.MILLISECONDS.toSeconds(delta)
        // check countdown interval
        val thirtyMinutesInSeconds = TimeUnit.MINUTES.toSeconds(30)
        // Subtracts 30 minutes. With a start 2 hours ahead this gives 5400, so the countdown
        // begins 30 minutes before the start. The same value is the periodic task's initial delay
        // below.
        val countDownInterval = secondsUntil - thirtyMinutesInSeconds

        if (countDownInterval > 0) {
            if (secondsUntil > 0) {
                val formattedDate = formatDate(getContext(), dateToCheck)
                // Picks today, tomorrow or a full-date wording for the start time, each with the
                // formatted time of startsAt.
                val countdownText = when {
                    isDateToday(dateToCheck) -> {
                        getResources().getString(
                            R.string.banner_collection_starts_at_xx_today,
                            formatTimeString(getContext(), dateToCheck)
                        )
                    }
                    isTomorrow(dateToCheck) -> {
                        getResources().getString(R.string.banner_collection_starts_at_xx_tomorrow, formatTimeString(getContext(), dateToCheck))
                    }
                    else -> {
                        getResources().getString(
                            R.string.banner_collection_starts_at_xx_date,
                            formattedDate,
                            formatTimeString(getContext(), dateToCheck)
                        )
                    }
                }
                findViewById<AlertBanner>(R.id.alertBanner).setBannerSubtext(countdownText)
            } else {
                // Uses the end time of collection, with tomorrow wording if endsAt falls tomorrow
                // and today wording otherwise.
                val countdownText = getResources().getString(
                    if (isTomorrow(endsAt)) R.string.banner_collection_ends_at_tomorrow
                    else R.string.banner_collection_ends_at_today,
                    formatTimeString(getContext(), endsAt)
                )
                findViewById<AlertBanner>(R.id.alertBanner).setBannerSubtext(countdownText)
            }
        }

        // Schedules the runnable to run every second after the initial delay, on the main thread.
        // The runnable gets both raw timestamps and both strings.
        bannerTimer = Schedulers.mainThread().schedulePeriodicallyDirect(
            CollectionTimeBannerRunnable(start, end, this, startsAt, endsAt),
            countDownInterval, 1, TimeUnit.SECONDS
        )
        activity.addDisposable(bannerTimer!!)
    }

    /**
     * Shows the voucher form of the banner. The voucher title replaces the regular title and
     * subtext, and the logo becomes a fixed voucher icon. The popup then fades in one second
     * later.
     */
    override fun showPlainDialog(title: String, subtitle: String, action: (View) -> Unit) {

        bannerIsActive.setValue(true)

        // Stops any countdown or expiry dismissal left from an earlier banner, so it cannot change
        // or hide the voucher banner.
        if (bannerTimer != null) {
            bannerTimer?.dispose()
            bannerTimer = null
        }

        findViewById<AlertBanner>(R.id.alertBanner).setOnClick(action)

        findViewById<AlertBanner>(R.id.alertBanner).apply {
            findViewById<TextView>(R.id.voucherTitle).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tvBannerTitle).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tvBannerSubtext).setVisibility(View.GONE)
        }

        findViewById<AlertBanner>(R.id.alertBanner).findViewById<TextView>(R.id.voucherTitle).setText(
            R.string.active_voucher_banner_title
        )
        findViewById<AlertBanner>(R.id.alertBanner).findViewById<ImageView>(R.id.ivStoreLogo).setImageResource(
            R.drawable.ic_voucher_circle
        )

        findViewById<AlertBanner>(R.id.alertBanner).setVisibility(View.VISIBLE)

        findViewById<TextView>(R.id.tvPopupTitle).setText(R.string.active_voucher_popup_title)
        findViewById<TextView>(R.id.tvTopText).setText(R.string.active_voucher_popup_description)

        // Only animate on first load
        if (isFirstPopupShow) {
            isFirstPopupShow = false
            // On the first call, the banner starts one banner height below its resting place and
            // the popup starts 32 dp above its own.
            resources.getDimension(R.dimen.alert_banner_height).let { translateBy ->
                findViewById<AlertBanner>(R.id.alertBanner).setTranslationY(translateBy)
            }
            val slideOffset = DimensionUtils.dpToPx(-32)
            findViewById<BottomFadingScrollView>(R.id.svPopupBox).setTranslationY(slideOffset.toFloat())
            findViewById<ImageView>(R.id.ivTriangle).setTranslationY(slideOffset.toFloat())
        }

        // Only alpha and translation change here. The visibility of the background, box and
        // triangle stays as earlier calls left it.
        Schedulers.mainThread().scheduleDirect(
            {

                var animationValue = 1f

                val alphaValueAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 500
                    addUpdateListener { animator ->
                        animationValue = animator.animatedValue as Float

                        // The background is set to half opacity on every frame and is not faded.
                        findViewById<ConstraintLayout>(R.id.clPopupBackground).alpha = 0.5f
                        findViewById<BottomFadingScrollView>(R.id.svPopupBox).alpha = animationValue
                        findViewById<ImageView>(R.id.ivTriangle).alpha = animationValue

                        // The banner slides up from behind the bottom bar and fades in with the
                        // popup.
                        findViewById<AlertBanner>(R.id.alertBanner).alpha = animationValue
                        // Slides the banner in as the value goes from 0 to 1. For example, at 0.5
                        // it sits half a banner height below its resting place.
                        findViewById<AlertBanner>(R.id.alertBanner).translationY =
                            resources.getDimension(R.dimen.alert_banner_height) * (1 - animationValue)
                    }
                    // When the fade ends, this empty listener replaces the one set in init, so
                    // later taps on the background do not dismiss this popup.
                    doOnEnd {
                        findViewById<ConstraintLayout>(R.id.clPopupBackground).setOnClickListener {
                        }
                    }
                }

                val animatorSet = AnimatorSet()
                animatorSet.playTogether(alphaValueAnim)

                animatorSet.start()
            }, 1000L,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Switches the favourites icon between the dotted and plain drawables. It then marks this
     * whole view as selected when the favourites tab is the selected one.
     */
    override fun setNavigationVisible(isVisible: Boolean) {
        val iconDraw = if (isVisible) {
            resources.getDrawable(R.drawable.ic_favorites_dot, null)
        } else {
            resources.getDrawable(R.drawable.ic_favorites, null)
        }
        val favouritesMenuItem =
            findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(R.id.item_favourites)
        favouritesMenuItem.setIcon(iconDraw)

        val isFavouritesSelected =
            findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId == R.id.item_favourites
        setSelected(isFavouritesSelected)
    }

    override fun refreshContent() {
        findViewById<View>(R.id.moreMenuRecommendationTooltip).setVisibility(View.GONE)
    }

    /**
     * Skips tab ids that are not in the current menu. For a tab that is present, it sets the tab's
     * checked state to isVisible.
     */
    override fun setTabBadgeVisible(tabId: Int, isVisible: Boolean) {
        if (findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(
                tabId
            ) != null
        ) {
            findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(
                tabId
            ).isChecked = isVisible
        }
    }

    /**
     * Only hides the keyboard; the tabs themselves are not changed.
     */
    override fun resetTabs() {
        DimensionUtils.hideKeyboard(context as MainActivity)
    }

    /**
     * textStyle is a font resource id. Every menu title is rebuilt as a SpannableString that
     * carries that font.
     */
    override fun setSelectedTab(textStyle: Int) {
        val typeface = ResourcesCompat.getFont(getContext(), textStyle)
        val count =
            findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.size()
        if (count > 0) {
            for (i in 0 until count) {
                val menuItem =
                    findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.getItem(i)
                val spanString = SpannableString(menuItem.title)
                // The !! throws if ResourcesCompat.getFont returns no typeface for textStyle. One span covers
                // the whole title, so every tab label uses the same font.
                val customTypefaceSpan = CustomTypefaceSpan("", typeface!!)
                spanString.setSpan(
                    customTypefaceSpan,
                    0,
                    spanString.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                menuItem.title = spanString
            }
        }
    }

    /**
     * Builds the order-changed popup. Its width is the screen width minus 64 dp, capped at 400 dp.
     * For example, a 360 dp screen gives 296 dp and a 600 dp screen gives 400 dp.
     */
    override fun showOrders(orders: List<Order>, onConfirm: () -> Unit, onCancel: () -> Unit) {

        val popup = MaxWidthLinearLayout(context)

        val size = Point()
        (context as Activity).windowManager.defaultDisplay.getSize(size)
        val displayWidth = size.x - DimensionUtils.dpToPx(64)
        val displayHeight = size.y - DimensionUtils.dpToPx(64)

        val maxWidthAllowed = DimensionUtils.dpToPx(400)
        val newWidth = if (displayWidth > maxWidthAllowed) maxWidthAllowed else displayWidth

        // The height is the screen height minus 64 dp. It is passed as the limit to
        // inflateWithMaxWidth.
        popup.inflateWithMaxWidth(displayHeight, R.layout.collection_changed_popup)

        val window = PopupWindow(popup, newWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val logo: ImageView = popup.findViewById(R.id.logo)
        val btnPositive: View = popup.findViewById(R.id.btnPositive)
        // The positive button dismisses the window before calling onConfirm. The negative button
        // calls onCancel first and dismisses afterwards.
        btnPositive.setOnClick {
            window.dismiss()
            onConfirm()
        }
        val btnNegative: View = popup.findViewById(R.id.btnNegative)
        btnNegative.setOnClick {
            onCancel()
            window.dismiss()
        }

        window.isOutsideTouchable = true
        // Any dismissal, including a tap outside the window (enabled above), goes to
        // PopupDismissListener along with onCancel.
        window.setOnDismissListener(PopupDismissListener(this, onCancel))

        // The Handler uses the looper of the calling thread and shows the window centred over this
        // view after 2 seconds.
        Handler().postDelayed(
            {
                window.showAtLocation(this, Gravity.CENTER, 0, 0)
            }, 2000
        )

        // Records how many orders changed along with the screen event.
        AnalyticsTracker.trackEventWithProperty(
            AnalyticsEvent.SCREEN_ORDER_CHANGED_ALERT,
            "Order_Changed_Count",
            orders.size
        )
    }

    /**
     * When unlocked, the drawer can be swiped open. When locked, it is kept closed.
     */
    override fun setDebugMenuVisibility(isVisible: Boolean) {
        val drawerMode =
            when (isVisible) {
                true -> DrawerLayout.LOCK_MODE_UNLOCKED
                else -> DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            }

        findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(drawerMode)
    }

    /**
     * Hides the banner. If refreshing is false, the active flag drops at once; if true, it stays
     * set until the slide-down ends. Either way, the pending timer is cancelled.
     */
    override fun setRefreshing(refreshing: Boolean) {
        bannerIsActive.setValue(bannerIsActive.value!! && refreshing)
        if (bannerTimer != null) {
            bannerTimer?.dispose()
            bannerTimer = null
        }

        findViewById<AlertBanner>(R.id.alertBanner).apply {
            clearAnimation()
            // Fades the banner out and moves it down by its own height over 500 ms. The end
            // callback clears bannerIsActive in every case.
            animate().alpha(0f)
                .translationY(height.toFloat())
                .setDuration(500)
                .setInterpolator(AccelerateInterpolator())
                .setListener(AnimatorCallbacks(onEnd = {
                    bannerIsActive.setValue(false)
                }))
                .start()
        }
    }

    override fun setDrawerItemSelectedListener(listener: NavigationView.OnNavigationItemSelectedListener) {
        findViewById<NavigationView>(R.id.navigationDrawer).setNavigationItemSelectedListener(
            listener
        )
    }

    /**
     * Hands both counts to the message bar, which decides what to show.
     */
    override fun setCartBadge(orderQnt: Int, cartQnt: Int) {
        findViewById<MessageBarView>(R.id.messageBar).showMessage(orderQnt, cartQnt)
    }

    override fun showHeaderTitle(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * The menu is cleared and inflated again, which resets the items. Saving the selected id first
     * lets the same tab be selected again afterwards. Type 0 loads the store menu, and any other
     * value loads the default one.
     */
    override fun setBottomNavigation(type: Int) {
        val curId =
            findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.clear()
        when (type) {

            0 -> findViewById<BottomNavigationView>(R.id.bottomNavigationBar).inflateMenu(R.menu.bottom_navigation_mystore)
            else -> findViewById<BottomNavigationView>(R.id.bottomNavigationBar).inflateMenu(R.menu.bottom_navigation)
        }
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = curId
    }

    override fun setOnNavBarItemReselectedListener(listener: BottomNavigationView.OnNavigationItemReselectedListener) {
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar).setOnNavigationItemReselectedListener(
            listener
        )
    }

    override fun setOnNavBarItemSelectedListener(listener: BottomNavigationView.OnNavigationItemSelectedListener) {
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar).setOnNavigationItemSelectedListener(
            listener
        )
    }

    /**
     * Reports whether the loader container is visible.
     */
    override fun isNavigationShown(): Boolean {
        return findViewById<ConstraintLayout>(R.id.loaderContainer).visibility == View.VISIBLE
    }

    /**
     * Shared by showDialogWithActions and showSnackbarWithAction. It sets up the banner's title,
     * logo and click action, optionally fills and reveals the popup, then animates after a delay:
     * 1000 ms on the first call and 0 ms after that.
     */
    private fun showAlertBanner(
        titleString: Int,
        isShowPopup: Boolean,
        isShowPopupBody: Boolean,
        isMultiple: Boolean,
        logoUrl: String?,
        action: (View) -> Unit
    ) {

        bannerIsActive.setValue(true)

        if (bannerTimer != null) {
            bannerTimer?.dispose()
            bannerTimer = null
        }
        Log.d("FragmentBrowse", "showAlertBanner: $bannerIsActive")
        // Shows the regular title and hides the voucher title. This reverses the visibility that
        // showPlainDialog sets.
        findViewById<AlertBanner>(R.id.alertBanner).setOnClick(action)
        findViewById<AlertBanner>(R.id.alertBanner).apply {
            findViewById<TextView>(R.id.voucherTitle).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tvBannerTitle).apply {
                setVisibility(View.VISIBLE)
                setText(titleString)
            }
        }

        findViewById<AlertBanner>(R.id.alertBanner).loadStoreLogo(true, logoUrl)

        var delayInMillis = 0
        // Only animate on first load
        if (isFirstBannerAnimation) {
            isFirstBannerAnimation = false
            delayInMillis = 1000
            resources.getDimension(R.dimen.alert_banner_height).let { translateBy ->
                if (isShowPopup) {
                    findViewById<AlertBanner>(R.id.alertBanner).setTranslationY(translateBy)
                } else {
                    findViewById<AlertBanner>(R.id.alertBanner).alpha = 1.0f
                }
            }
        }

        // The popup only appears on screens that are not small, and only when either flag asks for
        // it. Otherwise the popup views keep their previous state.
        if (!DimensionUtils.isSmallScreen(context) && (isShowPopup || isShowPopupBody)) {

            val slideOffset = -DimensionUtils.dpToPx(32)
            findViewById<BottomFadingScrollView>(R.id.svPopupBox).setTranslationY(slideOffset.toFloat())
            findViewById<ImageView>(R.id.ivTriangle).setTranslationY(slideOffset.toFloat())

            // The body-only variant hides the bottom texts and icons and centres the top text. The
            // full variant shows them with the explanation text.
            val vis = if (isShowPopupBody) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvBottomText).visibility = vis
            findViewById<ImageView>(R.id.ivBottomIcon).visibility = vis
            findViewById<ImageView>(R.id.ivTopIcon).visibility = vis
            findViewById<TextView>(R.id.tvBottomTitle).visibility = vis
            if (isShowPopupBody) {
                if (isMultiple) {
                    findViewById<TextView>(R.id.tvPopupTitle).setText(R.string.banner_popup_alt_title_plural)
                    findViewById<TextView>(R.id.tvTopText).setText(R.string.banner_popup_alt_description_plural)
                } else {
                    findViewById<TextView>(R.id.tvPopupTitle).setText(R.string.banner_popup_alt_title)
                    findViewById<TextView>(R.id.tvTopText).setText(R.string.banner_popup_alt_description)
                }
            } else {
                findViewById<TextView>(R.id.tvPopupTitle).setText(R.string.banner_whats_next)
                findViewById<TextView>(R.id.tvTopText).setText(R.string.banner_magic_bag_explanation)

                if (isMultiple) {
                    findViewById<TextView>(R.id.tvBottomTitle).setText(R.string.banner_tap_to_get_order_plural)
                } else {
                    findViewById<TextView>(R.id.tvBottomTitle).setText(R.string.banner_tap_to_get_order)
                }
            }
            findViewById<TextView>(R.id.tvTopText).gravity =
                if (isShowPopupBody) Gravity.CENTER else Gravity.START

            // The background starts fully transparent but visible, so the animation below can
            // bring it in.
            findViewById<ConstraintLayout>(R.id.clPopupBackground).alpha = 0f
            findViewById<ConstraintLayout>(R.id.clPopupBackground).visibility = View.VISIBLE
            findViewById<BottomFadingScrollView>(R.id.svPopupBox).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivTriangle).visibility = View.VISIBLE
        }

        Schedulers.mainThread().scheduleDirect(
            {

                var animationValue = 1f

                val alphaValueAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                    // A duration of 0 makes the animators jump straight to their end values when
                    // there is no popup, so the banner appears without motion.
                    duration = if (isShowPopup || isShowPopupBody) 500 else 0
                    addUpdateListener { animator ->
                        animationValue = animator.animatedValue as Float

                        findViewById<ConstraintLayout>(R.id.clPopupBackground).alpha =
                            0.5f

                        findViewById<BottomFadingScrollView>(R.id.svPopupBox).alpha =
                            animationValue
                        findViewById<ImageView>(R.id.ivTriangle).alpha = animationValue
                    }
                    // Restores the dismiss-on-tap behaviour once the popup has faded in. This
                    // undoes the empty listener that showPlainDialog may have set.
                    doOnEnd {
                        findViewById<ConstraintLayout>(R.id.clPopupBackground).setOnClickListener {
                            if (bannerIsActive.value == true) {
                                dismissDialog()
                            }
                        }

                    }
                }

                val alpha2ValueAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = if (isShowPopup || isShowPopupBody) 1000 else 0
                    addUpdateListener { animator ->
                        animationValue = animator.animatedValue as Float

                        findViewById<AlertBanner>(R.id.alertBanner).alpha = animationValue
                    }
                }

                // Slides the banner up into view
                val positionY = ObjectAnimator.ofFloat(
                    findViewById<AlertBanner>(R.id.alertBanner),
                    View.TRANSLATION_Y,
                    0f
                )
                // The slide lasts one second only in the full popup case. Otherwise positionY
                // snaps the banner to its resting place.
                positionY.duration = if (isShowPopup) 1000 else 0

                val animatorSet = AnimatorSet()
                animatorSet.playTogether(positionY, alphaValueAnim, alpha2ValueAnim)

                // Only the popup path plays the slide and both fades together. Otherwise the banner
                // is moved back into place and faded in, and the body-only path also fades the popup in.
                if (isShowPopup) {
                    animatorSet.start()
                } else {
                    if (isShowPopupBody) {
                        alphaValueAnim.start()
                    }
                    positionY.start()
                    alpha2ValueAnim.start()
                }
            }, delayInMillis.toLong(),
            TimeUnit.MILLISECONDS
        )
    }

    /** Moves the banner, popup box and triangle to where ShowBannerRunnable animates them in from. */
    fun prepareBannerAnimation() {
        findViewById<AlertBanner>(R.id.alertBanner).translationY = resources.getDimension(R.dimen.alert_banner_height)
        findViewById<BottomFadingScrollView>(R.id.svPopupBox).translationY = -DimensionUtils.dpToPx(32).toFloat()
        findViewById<ImageView>(R.id.ivTriangle).translationY = -DimensionUtils.dpToPx(32).toFloat()
        findViewById<AlertBanner>(R.id.alertBanner).alpha = 0f
        findViewById<ConstraintLayout>(R.id.clPopupBackground).alpha = 0f
    }

    override fun showRatingPrompt(
        title: Int,
        message: Int,
        buttonText: Int,
        onClick: () -> Unit
    ) {
        ConfirmPopupBuilder(context as Activity).apply {
            setTitle(title)
            setMessage(message)
            setPositiveText(buttonText)
            setPositiveAction(onClick)
            show()
        }
    }

    /**
     * Caps the popup box height so that it leaves 200 dp of the background free. For example, a
     * 1600 px background at 3x density gives a cap of 1000 px, so a 1200 px box shrinks to 1000
     * px. Nothing changes if the background is 200 dp tall or less.
     */
    override fun showLoading() {
        // Ensure banner popup is no larger than appropriate
        val adjustHeight =
            findViewById<ConstraintLayout>(R.id.clPopupBackground).height - DimensionUtils.dpToPx(200)
        if (adjustHeight > 0 && findViewById<BottomFadingScrollView>(R.id.svPopupBox).height > adjustHeight) {
            findViewById<BottomFadingScrollView>(R.id.svPopupBox).apply {
                val layoutParams = layoutParams
                layoutParams.height = adjustHeight
                setLayoutParams(layoutParams)
            }
        }
    }

    /**
     * Hides only the popup. The banner itself and bannerIsActive are left unchanged.
     */
    override fun dismissDialog() {
        arrayOf(
            findViewById<BottomFadingScrollView>(R.id.svPopupBox),
            findViewById<ImageView>(R.id.ivTriangle)
        ).forEach { view ->
            view.apply {
                clearAnimation()
                // The box and triangle fade out over 300 ms while moving up by half the banner's
                // height. Their scale is reset to 1 when the animation ends.
                animate().alpha(0f)
                    .translationY(-this@MainView2.findViewById<AlertBanner>(R.id.alertBanner).height / 2.0f)
                    .setDuration(300)
                    .setInterpolator(AccelerateInterpolator())
                    .setListener(AnimatorCallbacks(onEnd = {
                        view.scaleX = 1f
                        view.scaleY = 1f
                    }))
                    .start()
            }
        }

        findViewById<ConstraintLayout>(R.id.clPopupBackground).apply {
            clearAnimation()
            // The background fades at the same pace and is set to GONE when done. This lets
            // isBottomNavVisible treat the popup as closed.
            animate().alpha(0f)
                .setDuration(300)
                .setInterpolator(AccelerateInterpolator())
                .setListener(AnimatorCallbacks(onEnd = {
                    findViewById<ConstraintLayout>(
                        R.id.clPopupBackground
                    ).visibility = View.GONE
                }))
                .start()
        }
    }

    /**
     * Changes the browse tab's icon and title. Search takes priority over map, and browse is used
     * when neither flag is set. Nothing happens if the current menu has no browse item.
     */
    override fun setDrawerLocked(isSearch: Boolean, isMap: Boolean) {
        findViewById<BottomNavigationView>(R.id.bottomNavigationBar).menu.findItem(
            R.id.item_browse
        )?.apply {
            when {
                isSearch -> {
                    setIcon(R.drawable.search_icons)
                    setTitle(R.string.bottom_navigation_search)
                }
                isMap -> {
                    setIcon(R.drawable.ic_map_tab)
                    setTitle(R.string.bottom_navigation_map)
                }
                else -> {
                    setIcon(R.drawable.ic_browse)
                    setTitle(R.string.bottom_navigation_browse)
                }
            }
        }
    }

    private fun showUpdateCompleteSnackbar() {
        // The action label is uppercased using the device's default locale.
        val msg = context.getString(R.string.in_app_update_download_complete_action).uppercase(java.util.Locale.getDefault())

        // Waits for the first insets emission before handing the label to UpdateSnackbarConsumer.
        // The subscription is added to the activity's disposables.
        activity.addDisposable(
            activity.getInsetsObservable().take(1)
                .subscribe(UpdateSnackbarConsumer(this, msg))
        )
    }

    override fun onInstallStateChanged(stateObject: Any) {
        // The cast throws ClassCastException if any object other than an InstallState is passed
        // in.
        val state = stateObject as InstallState
        // 11: the update has been downloaded
        if (state.installStatus() == 11) {
            showUpdateCompleteSnackbar()
        }
    }

    override fun onResume() {
        // Checks the current update info on the main thread, so a download that finished while
        // this view was detached still shows the notice.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD
        ) { info -> if (info.installStatus() == InstallStatus.DOWNLOADED) showUpdateCompleteSnackbar() }
    }

    override fun setPresenter(presenter: MainView) {
        this.presenter = presenter
    }

    override fun scrollToTop() {
        findViewById<View>(R.id.favoritesForSaleTooltip).setVisibility(View.GONE)
    }

    /**
     * Returns true only when the popup background is not visible and either the banner is hidden
     * or it is showing the voucher title. In that case it also fades the favourites tooltip down
     * into place.
     */
    override fun isBottomNavVisible(): Boolean {
        if ((!findViewById<ConstraintLayout>(R.id.clPopupBackground).visibility.equals(View.VISIBLE)) && (
                (!findViewById<AlertBanner>(
                    R.id.alertBanner
                ).visibility.equals(View.VISIBLE)) || findViewById<AlertBanner>(R.id.alertBanner).isVoucherTitleVisible
                )
        ) {

            // Each true call restarts the 400 ms fade-in from 20 px above. At the end it runs
            // RefreshCarouselAction on the tooltip with 1.
            findViewById<View>(R.id.favoritesForSaleTooltip).apply {
                alpha = 0.0f
                translationY = -20.0f
                visibility = View.VISIBLE
                animate().apply {
                    duration = 400
                    alpha(1f)
                    translationY(0f)
                    startDelay = 0
                    withEndAction(
                        RefreshCarouselAction(
                            findViewById(R.id.favoritesForSaleTooltip),
                            1
                        )
                    )
                    start()
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Picks a wording by time left. Above 30 minutes it uses the today, tomorrow or date string.
     * Above 60 seconds it uses whole minutes, so 90 seconds shows 1. At 60 seconds or less it uses
     * the seconds string.
     */
    fun getCountdownText(
        secondsUntil: Long,
        dateToCheck: String,
        todayStringRes: Int,
        tomorrowStringRes: Int,
        datePlus2StringRes: Int,
        minutesStringRes: Int,
        secondsStringRes: Int
    ) = when {
        secondsUntil > TimeUnit.MINUTES.toSeconds(30) -> {
            when {
                isDateToday(dateToCheck) -> {
                    getResources().getString(todayStringRes, formatTimeString(getContext(), dateToCheck))
                }
                isTomorrow(dateToCheck) -> {
                    getResources().getString(tomorrowStringRes, formatTimeString(getContext(), dateToCheck))
                }
                // Passing -1 as datePlus2StringRes makes dates beyond tomorrow return an empty
                // string.
                datePlus2StringRes != -1 -> {
                    getResources().getString(
                        datePlus2StringRes,
                        formatDate(getContext(), dateToCheck),
                        formatTimeString(getContext(), dateToCheck)
                    )
                }
                else -> ""
            }
        }
        secondsUntil > 60 -> {
            getResources().getString(minutesStringRes, TimeUnit.SECONDS.toMinutes(secondsUntil).toString())
        }
        else -> {
            getResources().getString(secondsStringRes)
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
