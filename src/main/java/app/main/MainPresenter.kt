/*
 * Drives the main screen's tab navigation and the banners shown over it, turning view-contract
 * callbacks into navigator fragment switches and view updates. Nearly every tab change ends in
 * checkReceipts. That call loads orders from the repository and picks one result: a
 * picked-up-orders banner, a one-order snackbar, a multi-order dialog, or, with no reserved
 * orders, a voucher check followed by an email or push re-opt-in prompt. The flags hasPaused,
 * isFirstLaunch, bannerShowing, receiptCheckRunning and vouchersLoading are shared across these
 * paths and decide whether banners skip their delay or use the long description. A code stored by
 * showTitle is consumed when onSplashHidden runs.
 */
package app.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import api.ApiClient
import app.browse.BrowseFragment
import app.data.local.AppSettings2
import app.data.local.AppStore
import app.data.local.FilterRepository
import app.data.local.UserDataManager
import app.discover.BaseFragment
import app.discover.DiscoverFragment
import app.discover.MoreStuffFragment
import m5.UserSession
import app.util.getWeekOfYear
import com.app.tgtg.R
import com.app.tgtg.activities.main.fragments.FragmentMyStore
import com.app.tgtg.model.local.StoreFilter
import com.app.tgtg.model.remote.trivia.Trivia
import favorites.ui.FavoritesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit

class MainPresenter(
    view: MainViewContract,
    repository: MainRepository,
    scope: CoroutineScope,
    navigator: MainNavigator
) : MainView {

    internal val view: MainViewContract
    internal val repository: MainRepository
    private val scope: CoroutineScope

    internal val navigator: MainNavigator

    /**
     * Set by showSpinner and cleared once an order banner has been shown from navigation with no
     * picked-up banner open; while true, that banner is shown with ignoreDelay.
     */
    private var hasPaused = false
    private var bannerShowing = false
    /**
     * Stops checkReceipts from starting a second order fetch while one is in flight;
     * setSearchVisible also waits on it.
     */
    private var receiptCheckRunning = false
    /**
     * True only while the voucher continuation runs inside checkReceipts; setSearchVisible waits
     * on it too.
     */
    private var vouchersLoading = false
    /**
     * Filled by showTitle and used by onSplashHidden as the code sent to sendEmailVerification.
     */
    private var pendingDeepLink: String? = null
    /**
     * Starts true, so the first order banner shown from navigation uses the long description;
     * showSpinner or that first banner sets it false.
     */
    private var isFirstLaunch = true

    internal val prefs = AppSettings2

    /**
     * Fields are assigned before setView and setPresenter so that any callback made during those
     * calls already sees a complete presenter.
     */
    init {
        this.navigator = navigator
        this.view = view
        this.repository = repository
        this.scope = scope

        this.navigator.setView(this)

        this.view.setPresenter(this)
    }

    // The saved business mode, which the More tab's mode switch writes; it falls back to the
    // account's business flag, and only a business account has one.
    override fun isSearchActive() = UserDataManager.getUserSettings().isBusiness &&
        prefs.settings.getBoolean("isBusinessMode", UserDataManager.getUserSettings().isBusiness)

    override fun onSplashHidden() {
        // With fromNavigation true this check does nothing while the view reports its navigation
        // as shown.
        checkReceipts(true)

        // On success the prompt's action hides the verify-email banner, but only if Discover is
        // the current fragment, and user settings are refreshed in a separate coroutine; on
        // failure an error prompt with an empty action is shown.
        pendingDeepLink?.let { code ->
            scope.launch {
                val response = repository.sendEmailVerification(code)

                if (response.isSuccessful) {
                    view.showRatingPrompt(R.string.verify_email_title, R.string.verify_email_description, R.string.verify_email_btn_positive) {
                        ((navigator.currentFragment as? DiscoverFragment?)?.hideVerifyEmailBanner())
                    }
                    scope.launch {
                        GetUpdatedUserSettingsContinuation(this@MainPresenter).getUpdatedUserSettings()
                    }
                } else {
                    view.showRatingPrompt(R.string.verify_email_title_error, R.string.verify_email_description_error, android.R.string.ok) {}
                }
            }
        }
    }

    override fun addFragment(fragment: BaseFragment) {

    }

    /**
     * Shows the fragment, marks the tab's badge visible and then runs the order check, in that
     * order.
     */
    override fun replaceFragment(fragment: BaseFragment, tab: Int) {
        navigator.showFragment(fragment)

        view.setTabBadgeVisible(tab, true)

        checkReceipts(true)
    }

    override fun setupToolbar() {
        view.resetTabs()
        view.showFilter(FilterRepository.getDefaultFilter())
    }


    override fun refreshTabs() {
        navigator.openLocationPicker()
    }

    override fun showSpinner() {
        hasPaused = true
        isFirstLaunch = false
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        // Disabled maps to bottom navigation mode 1 and enabled to 0, the same values start picks
        // from isSearchActive.
        view.setBottomNavigation(if (!enabled) 1 else 0)
    }

    /**
     * fromNavigation true means the call came from a tab change or refresh; it then skips while
     * navigation is shown and lets the one-order and multi-order banners skip their delay or use
     * the long text. Any call is dropped while an earlier fetch is still running.
     */
    fun checkReceipts(fromNavigation: Boolean) {
        if(receiptCheckRunning) {
            return
        }

        if(fromNavigation && view.isNavigationShown()) {
            return
        }

        receiptCheckRunning = true

        // Runs on the main dispatcher, so the shared flags and view calls are touched from one
        // thread.
        scope.launch(Dispatchers.Main) {
            val (reservedOrders, pickedUpOrders) = repository.getOrders()
            // Cleared as soon as the orders arrive, before any banner is shown, so a later call
            // can fetch again even while a banner is up.
            receiptCheckRunning = false

            var cancelled = false

            if (pickedUpOrders.isNotEmpty()) {
                bannerShowing = true
                // The first lambda runs on tap and the second on dismiss; both reset
                // bannerShowing. For several picked-up orders the tap picks a list: picked-up ids
                // 5 and 7 with reserved id 7 give a match, so openOrderList runs; with no matching
                // ids openOrderListInactive runs.
                view.showOrders(pickedUpOrders, {
                    if (pickedUpOrders.size == 1) {
                        navigator.openOrder(pickedUpOrders.get(0))
                    } else {
                        for (pickedUpOrder in pickedUpOrders) {
                            for (reservedOrder in reservedOrders) {
                                if (pickedUpOrder.orderId == reservedOrder.orderId) {
                                    cancelled = true
                                }
                            }
                        }

                        if (cancelled) {
                            navigator.openOrderList()
                        } else {
                            navigator.openOrderListInactive()
                        }
                    }
                    bannerShowing = false
                }) {
                    bannerShowing = false
                }
            }

            // The reserved-order count picks the outcome: none leads to vouchers and opt-ins, one
            // to a snackbar for that order, and two or more to a dialog built from the first two.
            when (reservedOrders.size) {
                0 -> {
                    // No orders to show: check vouchers first, then the email/push re-opt-in prompts
                    var exists = false
                    if (UserDataManager.getUserSettings().hasAnyVouchers) {
                        vouchersLoading = true
                        // The continuation writes its result into the BooleanRef; a true result
                        // means vouchers were found, and it suppresses both opt-in prompts below.
                        exists = Ref.BooleanRef().also { CheckVouchersContinuation(this@MainPresenter, it).checkVouchers() }.element
                        vouchersLoading = false
                    }

                    // Only non-business users who have not yet seen both prompts get this far, and
                    // then only if the user's country passes the country check.
                    if (!exists && !UserDataManager.getUserSettings().isBusiness && (!prefs.hasSeenEmailOptIn() || !prefs.hasSeenPushOptIn())) {
                        val eligibleForOptInDueToCountry = AppStore.countryChecker.isCountrySupported(UserDataManager.getUser().countryIso)

                        if (eligibleForOptInDueToCountry) {
                            val emailOptInComplete = UserDataManager.getUser().wantsNewsletter || UserDataManager.getUser().email.isNullOrEmpty()
                            val pushOptInComplete = repository.areNotificationsEnabled() || !prefs.isOnboardingComplete()

                            // A prompt is due when the user has not already opted in, has not seen
                            // it, and its stored timestamp is either 0 or more than three days
                            // old. For example, a timestamp four days back gives 4 > 3, so the
                            // prompt is due.
                            val eligibleForEmailReOptIn = !emailOptInComplete && !prefs.hasSeenEmailOptIn() && (prefs.getEmailOptInTimestamp() == 0L || System.currentTimeMillis() - prefs.getEmailOptInTimestamp() > TimeUnit.DAYS.toMillis(3L))
                            val eligibleForPushReOptIn = !pushOptInComplete && !prefs.hasSeenPushOptIn() && (prefs.getPushOptInTimestamp() == 0L || System.currentTimeMillis() - prefs.getPushOptInTimestamp() > TimeUnit.DAYS.toMillis(3L))

                            // The email prompt wins; one check shows at most one prompt. The seen
                            // flag is written before the 2000 ms delayed post, so a check that
                            // runs during the delay will not post the prompt again.
                            if (eligibleForEmailReOptIn) {
                                prefs.setEmailOptInSeen(true)
                                Handler(Looper.getMainLooper()).postDelayed({ navigator.openNewsletterOptIn() }, 2000L) // Show the prompt after a short delay
                            } else if (eligibleForPushReOptIn) {
                                prefs.setPushOptInSeen(true)
                                Handler(Looper.getMainLooper()).postDelayed({ navigator.openPushOptIn() }, 2000L)
                            }
                        }
                    }
                }
                1 -> {
                    val orderSingle = reservedOrders[0]

                    // The pickup interval's start and end become the snackbar text; the !!
                    // operators throw if the interval or either bound is null.
                    val title: String = orderSingle.pickupInterval?.intervalStart!!
                    val description: String = orderSingle.pickupInterval!!.intervalEnd!!

                    // The image is the item logo's URL when it exists and otherwise the store
                    // logo's URL; tapping closes the dialog, stops refreshing and opens this
                    // order.
                    view.showSnackbarWithAction(
                        R.string.banner_your_order,
                        title,
                        description,
                        fromNavigation && !bannerShowing && hasPaused,
                        isLongDesc = fromNavigation && !bannerShowing && isFirstLaunch,
                        imageUrl = if(orderSingle.itemLogo?.currentUrl != null)
                            orderSingle.itemLogo?.currentUrl
                        else
                            orderSingle.storeLogo?.currentUrl) {

                        view.dismissDialog()
                        view.setRefreshing(false)
                        navigator.openOrder(orderSingle)
                    }

                    // Both flags are used only once: after a banner from navigation they are
                    // cleared, so later banners keep their delay and use the short text.
                    if (fromNavigation && !bannerShowing) {
                        if (hasPaused) {
                            hasPaused = false
                        }
                        if (isFirstLaunch) {
                            isFirstLaunch = false
                        }
                    }
                }
                else -> {
                    // Only the first two reserved orders are read; the first supplies the dialog
                    // text and main image and the second supplies the overdue image, each using
                    // the item logo before the store logo.
                    val activeOrder = reservedOrders[0]
                    val expiredOrder = reservedOrders[1]

                    // The dialog text is the first order's pickup end; the !! throws if it is
                    // null.
                    val title = activeOrder.pickupInterval?.intervalEnd!!

                    view.showDialogWithActions(
                        titleRes = R.string.banner_your_orders,
                        descriptionRes = R.string.banner_tap_here_to_view_them,
                        cartDescription = title, ignoreDelay = (fromNavigation && !bannerShowing) && hasPaused,
                        isLongDesc = fromNavigation && !bannerShowing && isFirstLaunch,
                        imageUrl = if(activeOrder.itemLogo?.currentUrl != null)
                            activeOrder.itemLogo?.currentUrl
                        else
                            activeOrder.storeLogo?.currentUrl, overdueImageUrl = if(expiredOrder.itemLogo?.currentUrl != null)
                            expiredOrder.itemLogo?.currentUrl
                        else
                            expiredOrder.storeLogo?.currentUrl) {
                        view.dismissDialog()
                        view.setRefreshing(false)
                        navigator.openOrderList()
                    }

                    if (fromNavigation && !bannerShowing) {
                        if (hasPaused) {
                            hasPaused = false
                        }
                        if (isFirstLaunch) {
                            isFirstLaunch = false
                        }
                    }
                }
            }
        }
    }

    fun resetAndShowDiscover() {
        // lastUpdated is set to 0 before a new Discover fragment is shown.
        UserSession.lastUpdated = 0L
        replaceFragment(DiscoverFragment(), R.id.item_discover)
    }

    //Cart
    override fun updateBadge(tabId: Int, count: Int) {
        view.setCartBadge(tabId, count)
    }

    /**
     * Handles both the debug drawer entries and the bottom tabs. Every branch then falls through
     * to scrollToTop and refreshContent, and true is always returned.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            R.id.resetTriviaLibfile -> {
                AppSettings2.setTriviaLibfileVersion(0)
                resetAndShowDiscover()
                view.showHeaderTitle("Trivia libfile has been reset")
            }
            R.id.resetWeekNumberTrivia -> {
                // Debug entries change Trivia.DEBUG_weekNumber or the trivia libfile version, then
                // rebuild Discover through resetAndShowDiscover and show a header message.
                Trivia.DEBUG_weekNumber = getWeekOfYear()
                resetAndShowDiscover()
                view.showHeaderTitle("Trivia weeknumber has been reset")
            }
            R.id.addWeekNumberTrivia -> {
                Trivia.DEBUG_weekNumber++
                resetAndShowDiscover()
                view.showHeaderTitle("Increased weeknumber to -> ${Trivia.DEBUG_weekNumber}")
            }
            R.id.subtractWeekNumberTrivia -> {
                Trivia.DEBUG_weekNumber--
                resetAndShowDiscover()
                view.showHeaderTitle("Decreased weeknumber to -> ${Trivia.DEBUG_weekNumber}")
            }
            R.id.goToNewSuccessAnimation -> {
                navigator.openPurchaseSuccess()
            }
            R.id.item_discover -> {
                val discoverFragment = DiscoverFragment()
                navigator.showFragment(discoverFragment)
                view.setTabBadgeVisible(R.id.item_discover, true)
                checkReceipts(true)
            }
            R.id.item_browse -> {
                // The last saved browse page is handed to the new fragment under the "STARTPAGE"
                // argument key.
                val start = prefs.lastBrowsePage()

                val browseFragment = BrowseFragment()
                val startPage = Bundle()
                startPage.putInt("STARTPAGE", start)
                browseFragment.arguments = startPage
                navigator.showFragment(browseFragment)
                view.setTabBadgeVisible(R.id.item_browse, true)
                checkReceipts(true)
            }
            R.id.item_my_store -> {
                // An existing fragment with the "MY_STORE" tag is reused; only if none is found is
                // a new one built from the user's myStoreUrl.
                var myStoreFragment = navigator.findFragment("MY_STORE")
                if (myStoreFragment == null) {
                    val user = UserDataManager.getUserSettings()
                    myStoreFragment = FragmentMyStore.newInstance(user.myStoreUrl)
                }
                navigator.showFragment(myStoreFragment)
                view.setTabBadgeVisible(R.id.item_my_store, true)
                checkReceipts(true)
            }
            R.id.item_favourites -> {
                val favoritesFragment = FavoritesFragment()
                navigator.showFragment(favoritesFragment)
                view.setTabBadgeVisible(R.id.item_favourites, true)
                checkReceipts(true)
            }
            R.id.item_more -> {
                val moreStuffFragment = MoreStuffFragment()
                navigator.showFragment(moreStuffFragment)
                view.setTabBadgeVisible(R.id.item_more, true)
                checkReceipts(true)
            }
            R.id.highLatency -> {
                // Each selection adds 500 to ApiClient.artificialLatency; normalLatency sets it
                // back to 0.
                ApiClient.artificialLatency += 500
                view.showHeaderTitle("Set artificial network latency to ${ApiClient.artificialLatency} second(s)")
            }
            R.id.normalLatency -> {
                ApiClient.artificialLatency = 0
                view.showHeaderTitle("Removed artificial network latency")
            }
            R.id.clearEmailSeen -> {
                prefs.setEmailOptInSeen(false)
                view.showHeaderTitle("Email re-opt-in has been reset")
            }
            R.id.clearPushSeen -> {
                prefs.setPushOptInSeen(false)
                view.showHeaderTitle("Push re-opt-in has been reset")
            }
            R.id.clearTimestampOptIn -> {
                // Both timestamps are set four days back, which is past the three-day limit, so
                // the next order check treats both prompts as due once their seen flags are
                // cleared.
                prefs.setEmailOptInTimestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4L))
                prefs.setPushOptInTimestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4L))
                view.showHeaderTitle("Timestamp cleared")
            }
            else -> {
                if (isSearchActive()) {
                    val favouritesFragment = FragmentMyStore.newInstance(UserDataManager.getUserSettings().myStoreUrl)
                    navigator.showFragment(favouritesFragment)
                    view.setTabBadgeVisible(R.id.item_my_store, true)
                    checkReceipts(true)
                } else {
                    val moreStuffFragment = DiscoverFragment()
                    navigator.showFragment(moreStuffFragment)
                    view.setTabBadgeVisible(R.id.item_discover, true)
                    checkReceipts(true)
                }
            }
        }

        view.scrollToTop()
        view.refreshContent()

        return true
    }

    override fun applyFilter(storeFilter: StoreFilter) {
        navigator.openFilter(storeFilter)
    }

    override fun isFilterVisible(): Boolean {
        return repository.isLocationEnabled()
    }

    override fun setLoading(isLoading: Boolean) {
        view.setNavigationVisible(isLoading)
    }

    override fun showTitle(title: String?) {
        // The title is stored as the pending code; nothing is shown here, and onSplashHidden sends
        // it later.
        pendingDeepLink = title
    }

    /**
     * Shows loading, runs the order check, starts checkPushToken in a coroutine, locks the drawer
     * from two repository flags, then forwards onResume to the view.
     */
    override fun refreshData() {
        view.showLoading()

        checkReceipts(true)
        scope.launch {
            checkPushToken()
        }
        view.setDrawerLocked(repository.isBrowseRenamedAsSearch(), repository.isAbTestEnabled())

        view.onResume()
    }

    override fun start() {

        view.setDebugMenuVisibility(false)
        view.setDrawerItemSelectedListener(this)

        // Business mode (isSearchActive) gets bottom navigation mode 0 and everyone else gets mode
        // 1.
        view.setBottomNavigation(if (isSearchActive()) 0 else 1)

        view.setSelectedTab(R.font.open_sans_regular)
        view.setOnNavBarItemSelectedListener(this)
        view.setOnNavBarItemReselectedListener(this)
    }

    /**
     * Acts only while Discover is current. While an order fetch or voucher load is running, a
     * request to make search visible retries every 1000 ms. Once both are done and the bottom nav
     * is visible, the current time is saved under the user id plus
     * "_favoritesForSaleOverlayShown".
     */
    override fun setSearchVisible(isSearchable: Boolean) {
        if (navigator.currentFragment !is DiscoverFragment) {
            return
        }

        if (isSearchable && (receiptCheckRunning || vouchersLoading)) {
            Handler().postDelayed({ setSearchVisible(isSearchable) }, 1000L)
        } else if (isSearchable && view.isBottomNavVisible()) {
            val currentTime = System.currentTimeMillis()
            val editor = prefs.getSharedPreferences().edit()
            editor.putLong(UserDataManager.getUser().userId + "_favoritesForSaleOverlayShown", currentTime).apply()
        }
    }

    override fun onNavigationItemReselected(item: MenuItem) {
    }
}
