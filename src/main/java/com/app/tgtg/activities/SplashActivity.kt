/*
 * Decides which screen a launch lands on, opens it, and mostly closes this splash on the way.
 * onCreate records which extras arrived. It then routes at once, or first shows the
 * tracking-consent screen and resumes routing from onActivityResult. routeFromIntent holds all
 * routing. For a signed-in user it checks, in order, a fresh stored pending payment link, a
 * "destination" extra and a DeepLinkPayload extra, and otherwise opens the main screen. For a
 * signed-out user it either completes an email login link by polling or opens the landing screen.
 * The UserService in coroutineHolder must exist before routing, which both refreshes startup data
 * through it and polls logins with it.
 */
package com.app.tgtg.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import app.callbacks.MultiTargetListener
import app.data.local.AppSettings2 as AppSettings
import app.data.local.AppStore
import app.data.local.LocationManager
import app.data.local.UserDataManager
import app.di.Navigator
import app.feedback.reasons.ContactTopic
import app.feedback.reasons.FeedbackCategory
import app.checkout.payment.PaymentViewModel
import app.sharing.PrefsUtils as PreferenceUtils
import app.sharing.PrefsUtils as StringPreferenceUtils
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.InjectableActivity
import app.ui.animation.OptInContext
import app.user.UserService
import app.user.pollLogin
import app.util.DimensionUtils
import app.util.HomeTab
import app.util.StartupAction
import app.util.getWeekOfYear
import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.deeplink.DeepLinkPayload
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.ixnelor.IxneLorActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.ProfileActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings.NotificationSettingsActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import com.app.tgtg.activities.tabmorestuff.orders.ui.OrderListView
import com.app.tgtg.activities.trivia.ShareableTriviaActivity
import com.app.tgtg.activities.trivia.TriviaActivity
import com.app.tgtg.activities.wecare.WeCareActivity
import com.app.tgtg.model.remote.trivia.Trivia
import com.app.tgtg.model.remote.trivia.TriviaCategory
import com.app.tgtg.services.user.AuthPolling
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.gms.tasks.TaskExecutors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The activity is its own CoroutineScope, so the launch in routeFromIntent runs under this
 * activity's job rather than a global scope.
 */
class SplashActivity : InjectableActivity(), CoroutineScope {
    /**
     * Stays null until onCreate creates it, which happens before routeFromIntent can run. Routing
     * calls it through ?. for the startup refresh and through !! for login polling.
     */
    private var coroutineHolder: UserService? = null
    /**
     * A SupervisorJob, so a failing child coroutine launched from this activity does not cancel
     * the job or its other children.
     */
    private var scope: Job = SupervisorJob()
    /**
     * Captured once in onCreate. routeFromIntent tests this flag before hasDeepLinkPayload, so a
     * "destination" extra wins when both extras are present.
     */
    private var hasDestination = false
    /**
     * True when the "DeepLinkPayload" extra key exists, even if its value later turns out to be
     * null when read as a parcel.
     */
    private var hasDeepLinkPayload = false
    /**
     * lateinit: assigned in onCreate, which runs before onResume, the first place that reads it.
     */
    lateinit var updateManager: AppUpdateManager
    /**
     * Jobs launched here run on Dispatchers.Main, so callbacks may touch views and start
     * activities directly.
     */
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main

    /**
     * Only request code 1100, the consent screen started in onCreate, is acted on. Results from
     * the other screens this activity starts for a result fall through the when untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // RESULT_OK from the consent screen resumes the normal routing. Any other result,
            // including RESULT_CANCELED from a back press, closes the splash without opening
            // another screen.
            1100 -> if (resultCode == RESULT_OK) {
                routeFromIntent()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        // The extras are read here, before the consent detour, so routing that resumes later from
        // onActivityResult uses the same flags.
        hasDestination = intent.hasExtra("destination")
        // A launch from the rating notification is counted here, before the consent check, so it
        // is tracked even if the user then declines consent and the splash closes.
        if (intent.hasExtra("from_rating_notification")) {
            AnalyticsTracker.trackEvent(AnalyticsEvent.NOTIFICATION_OPENED)
        }
        hasDeepLinkPayload = intent.hasExtra("DeepLinkPayload")
        // Created before onResume first uses it to ask for update info.
        updateManager = AppUpdateManagerFactory.create(this)
        // Must be created before the routeFromIntent calls below. Otherwise the startup refresh
        // would silently not run through ?., and pollLogin's !! would throw.
        coroutineHolder = UserService()
        // Users who have already answered the consent prompt go straight to routing. Everyone else
        // sees the consent screen first.
        if (AppSettings.getTrackingConsent().hasAnswered) {
            routeFromIntent()
        } else {
            // Both values come from non-null Booleans, so both let blocks always add their extras.
            // The consent screen is told whether the launch carried a link and whether a user is
            // signed in.
            val isFromDeepLink: Boolean? = hasDeepLinkPayload
            val isLoggedIn: Boolean? = UserDataManager.hasCurrentUser()
            val consentIntent = Intent(this, TrackingConsentActivity::class.java)
                .putExtra("IS_FROM_APP_START", true)
            isFromDeepLink?.let { consentIntent.putExtra("IS_FROM_DEEPLINK", it) }
            isLoggedIn?.let { consentIntent.putExtra("IS_LOGGED_IN", it) }
            // onActivityResult matches code 1100 to decide between resuming routing and closing.
            startActivityForResult(consentIntent, 1100)
            overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the UserService's own scope, so a startup refresh or login poll started through
        // it stops with this activity.
        coroutineHolder?.scope?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Asks the update manager for update info on every resume, with the success listener run
        // on the main thread. No failure listener is attached here.
        updateManager.appUpdateInfo.addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            MultiTargetListener(this, 3)
        )
    }

    /**
     * The default entry into the main screen: DEFAULT tab, SHOW_SPLASH action, no filter and no
     * token. Many routes below fall back to it.
     */
    fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
            .putExtra("DESTINATION", HomeTab.DEFAULT)
            .putExtra("ACTION", StartupAction.SHOW_SPLASH)
            .putExtra("FILTER", null as Parcelable?)
            .putExtra("TOKEN", null as String?)
        startActivity(intent)
        // Finishing here removes the splash from the back stack once the main screen is started.
        finish()
    }

    fun routeFromIntent() {
        // The refresh is fired and not awaited. Routing below goes on immediately while it runs on
        // the main dispatcher.
        launch { coroutineHolder?.refreshStartupData(true) }
        // A signed-in user gets all link and destination handling. A signed-out user only reaches
        // the login-link check in the last else branch.
        if (UserDataManager.hasCurrentUser()) {
            // A timestamp of 0 means no pending link is stored, so that case skips straight to the
            // destination and payload checks.
            val pendingDeepLink = AppSettings.getPendingDeepLink()
            // Example: a link stored 5 minutes ago gives 300000 ms, under the 720000 ms limit, so
            // payment resumes. At 13 minutes, 780000 ms fails the test and routing goes on to the
            // destination and payload checks. The stored link is not cleared here.
            if (pendingDeepLink.timestamp != 0L && System.currentTimeMillis() - pendingDeepLink.timestamp < TimeUnit.MINUTES.toMillis(
                    12
                ) // expires after 12 minutes
            ) {
                // The payment-return action resumes checkout on the item screen. Any other stored
                // action resumes it on the donation screen. Both pass resumePaymentFlow true and
                // the stored item id.
                if (pendingDeepLink.action == "adyencheckout://com.app.tgtg.itemview") {
                    // When offline, only a toast is shown and the splash stays open, with no next
                    // screen started.
                    if (!DimensionUtils.isOnline(this)) {
                        Toast.makeText(
                            this,
                            R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // isFromDeeplink false and no bucket tell the item screen this is a
                        // resumed payment, not a fresh link open.
                        startActivityForResult(
                            Intent(this, ItemViewActivity::class.java)
                                .putExtra("item_id", pendingDeepLink.itemId)
                                .putExtra("resumePaymentFlow", true)
                                .putExtra("isFromDeeplink", false)
                                .putExtra("bucketId", null as String?),
                            701
                        )
                        overridePendingTransition(
                            R.anim.slide_in_from_right_to_left,
                            R.anim.slide_out_from_right_to_left
                        )
                        finish()
                    }
                } else {
                    // The donation screen uses the key "itemId", unlike the item screen's
                    // "item_id".
                    startActivity(
                        Intent(this, DonationActivity::class.java)
                            .putExtra("itemId", pendingDeepLink.itemId)
                            .putExtra("resumePaymentFlow", true)
                    )
                    overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                    finish()
                }
            } else if (hasDestination) {
                val intent = intent
                // A missing destination value falls through to the elvis at the end and opens the
                // default main screen.
                intent.getStringExtra("destination")?.let { destination ->
                    when (destination) {
                        // Both spellings open the Favourites tab, as the storesfavorites deep link does.
                        "favorites", "favourites" -> {
                            startActivity(Intent(this, MainActivity::class.java).putExtra("DESTINATION", HomeTab.FAVORITES)
                                .putExtra("ACTION", StartupAction.NONE).putExtra("FILTER", null as Parcelable?).putExtra("TOKEN", null as String?))
                            // Unlike the other routes, the favourites route fades instead of
                            // sliding.
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                            finish()
                        }

                        "rating" -> if (intent.hasExtra("stock_id")) {
                            // The !! holds because hasExtra was checked first, unless the extra
                            // exists with a non-string or null value. The stock id is handed over
                            // as ORDERID together with the rating flag.
                            val stockId = intent.getStringExtra("stock_id")!!
                            val orderIntent = Intent(this, OrderActivity::class.java)
                            orderIntent.putExtra("ORDERID", stockId)
                            orderIntent.putExtra("from_rating_notification", true)
                            startActivityForResult(orderIntent, 333)
                            orderIntent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            finish()
                            overridePendingTransition(
                                R.anim.slide_in_from_right_to_left,
                                R.anim.slide_out_from_right_to_left
                            )
                        } else {
                            // Without a stock id the order list opens instead. This branch leaves
                            // the splash open.
                            startActivityForResult(
                                Intent(this, OrderListView::class.java),
                                1000
                            )
                            overridePendingTransition(
                                R.anim.slide_in_from_right_to_left,
                                R.anim.slide_out_from_right_to_left
                            )
                        }

                        "home" -> {
                            // "home" and every unrecognised destination both land on the default
                            // main screen through openMainActivity.
                            openMainActivity()
                        }

                        else -> {
                            openMainActivity()
                        }
                    }
                } ?: openMainActivity()
            } else if (hasDeepLinkPayload) {
                val intent = intent
                // The map, list, favourites and filter routes below pass NONE, unlike
                // openMainActivity, which passes SHOW_SPLASH.
                val action = StartupAction.NONE
                val deepLinkPayload =
                    intent.getParcelableExtra<DeepLinkPayload>("DeepLinkPayload")
                // A null parcel falls to the run block at the end. A payload without a type goes
                // to the main screen further down and is not tracked.
                deepLinkPayload?.let { payload ->
                    if (payload.type != null) {
                        // Maps the link type to the name sent with DEEPLINK_OPENED. For example,
                        // type "stores" with subType "wecare" gives "stores/wecare", any other
                        // subType gives "stores/list", and "settings", which has no case here, is
                        // reported as "root".
                        val analyticsType: String
                        when (payload.type) { //compute analytics deeplink type
                            "receipts" -> analyticsType = "receipts/list"
                            "receiptslast" -> analyticsType = "receipts/last"
                            "receiptsdetails" -> analyticsType =
                                "receipts/details"

                            "receiptsrate" -> analyticsType =
                                "receipts/rate"

                            "stores" -> {
                                analyticsType = if (payload.subType == "map") {
                                    "stores/map"
                                } else if (payload.subType == "wecare") {
                                    "stores/wecare"
                                } else {
                                    "stores/list"
                                }
                            }

                            "storesfavorites" -> analyticsType =
                                "stores/favorites"

                            "storesfilter" -> analyticsType =
                                if (DimensionUtils.isEmptyText(
                                        payload.filter?.query
                                    )
                                ) "stores/filter" else "stores/search"

                            "storesdetails" -> analyticsType =
                                "stores/details"

                            "unlockhidden" -> analyticsType =
                                "unlock/hidden"

                            "how-it-works" -> analyticsType =
                                "how-it-works"

                            "trivia" -> analyticsType = "trivia"
                            "blog" -> analyticsType = "blog"
                            "contactus" -> analyticsType = "contactus"
                            "email-confirmation" -> analyticsType =
                                "email-confirmation"

                            "store" -> analyticsType = "store"
                            "item" -> analyticsType = "item"
                            "storecollaboration" -> analyticsType =
                                "store/collaboration"

                            "contactus/order" -> analyticsType =
                                "contactus/order"

                            "campaigncode" -> analyticsType =
                                "campaign/code"

                            "partnerlogin" -> analyticsType =
                                "partnerlogin"

                            "login/accept" -> analyticsType =
                                "login/accept"

                            else -> analyticsType = "root"
                        }
                        // Sent once per typed link, before any navigation. For example,
                        // "storesfilter" reports "stores/filter" when DimensionUtils.isEmptyText
                        // judges the filter query empty, and "stores/search" otherwise.
                        AnalyticsTracker.trackEventWithProperty(
                            AnalyticsEvent.DEEPLINK_OPENED,
                            "Deeplink_Type",
                            analyticsType
                        )

                        // Navigation by type. Several branches start a screen without finishing.
                        // The finish after this when still closes the splash for every typed link,
                        // including offline cases that only showed a toast.
                        when (payload.type) {
                            "receipts" -> {
                                // "receipts" and "receiptslast" open the same order list with no
                                // extras. Only their analytics names differ.
                                val purchasesIntent = Intent(this, OrderListView::class.java)
                                startActivityForResult(
                                    purchasesIntent,
                                    1000
                                )
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }

                            "receiptslast" -> {
                                startActivityForResult(
                                    Intent(this, OrderListView::class.java),
                                    1000
                                )
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }

                            "receiptsdetails", "receiptsrate" -> {
                                // payload.value is the order id. "receiptsrate" differs from
                                // "receiptsdetails" only in that the rating flag becomes true.
                                val orderId = payload.value
                                val orderIntent = Intent(this, OrderActivity::class.java)
                                orderIntent.putExtra(
                                    "ORDERID",
                                    orderId
                                ) // argument of the order id to display
                                orderIntent.putExtra(
                                    "from_rating_notification",
                                    payload.type == "receiptsrate"
                                )
                                startActivityForResult(orderIntent, 333)
                                orderIntent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                finish()
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }

                            "stores" -> when (payload.subType) {
                                "map" -> {
                                    // The map and list routes use identical main-screen extras and
                                    // differ only in the tab.
                                    val mainIntent = Intent(this, MainActivity::class.java)
                                        .putExtra("DESTINATION", HomeTab.MAP)
                                        .putExtra("ACTION", action)
                                        .putExtra("FILTER", null as Parcelable?)
                                        .putExtra("TOKEN", null as String?)
                                    startActivity(mainIntent)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                    finish()
                                }

                                "wecare" -> {
                                    // The we-care screen opens with no extras and no custom
                                    // transition.
                                    startActivity(Intent(this, WeCareActivity::class.java))
                                }

                                else -> {
                                    val mainIntent = Intent(this, MainActivity::class.java)
                                        .putExtra("DESTINATION", HomeTab.LIST)
                                        .putExtra("ACTION", action)
                                        .putExtra("FILTER", null as Parcelable?)
                                        .putExtra("TOKEN", null as String?)
                                    startActivity(mainIntent)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                    finish()
                                }
                            }

                            "storesfavorites" -> {
                                // Opens the same Favourites tab that the "favorites" destination
                                // opens, but with a slide instead of a fade.
                                val mainIntent = Intent(this, MainActivity::class.java)
                                    .putExtra("DESTINATION", HomeTab.FAVORITES)
                                    .putExtra("ACTION", action)
                                    .putExtra("FILTER", null as Parcelable?)
                                    .putExtra("TOKEN", null as String?)
                                startActivity(mainIntent)
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                                finish()
                            }

                            "storesfilter" -> {
                                // subType "map" picks the map tab. Anything else, null included,
                                // picks the list tab. The payload's own filter is passed through
                                // as FILTER, unlike every other main-screen route here.
                                val mainIntent = Intent(this, MainActivity::class.java)
                                    .putExtra(
                                        "DESTINATION",
                                        if ("map" == payload.subType) {
                                            HomeTab.MAP
                                        } else {
                                            HomeTab.LIST
                                        }
                                    )
                                    .putExtra("ACTION", action)
                                    .putExtra("FILTER", payload.filter)
                                    .putExtra("TOKEN", null as String?)
                                startActivity(mainIntent)
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                                finish()
                            }

                            "storesdetails", "item" -> {
                                // For these types, value must be non-null, since !! throws
                                // otherwise. An empty value falls back to
                                // Navigator.startMainActivity. "storesdetails" and "item" are
                                // handled identically and both send the value as item_id.
                                if (payload.value!!.isNotEmpty()) {
                                    val itemId: String = payload.value!!
                                    val deepLinkId: String? = payload.deepLinkId
                                    if (!DimensionUtils.isOnline(this)) {
                                        Toast.makeText(
                                            this,
                                            R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        val intent = Intent(this, ItemViewActivity::class.java)
                                        intent.putExtra("item_id", itemId)
                                        // deeplink_id is only added when the payload carries one.
                                        deepLinkId?.let {
                                            intent.putExtra(
                                                "deeplink_id",
                                                deepLinkId
                                            )
                                        }
                                        intent.putExtra(
                                            "resumePaymentFlow",
                                            false
                                        )
                                        // Marks a fresh link open with no payment to resume, the
                                        // opposite of the pending-payment path above.
                                        intent.putExtra("isFromDeeplink", true)
                                        intent.putExtra("bucketId", null as String?)
                                        startActivityForResult(
                                            intent,
                                            701
                                        )
                                        overridePendingTransition(
                                            R.anim.slide_in_from_right_to_left,
                                            R.anim.slide_out_from_right_to_left
                                        )
                                    }
                                } else {
                                    Navigator.startMainActivity(this)
                                }
                            }

                            "store", "storecollaboration" -> {
                                // The same non-null rule applies. The value becomes store_id, with
                                // from_deeplink true and we_care false.
                                if (payload.value!!.isNotEmpty()) {
                                    val storeViewIntent = Intent(this, StoreViewActivity::class.java)
                                    storeViewIntent.putExtra("store_id", payload.value)
                                    storeViewIntent.putExtra("from_deeplink", true)
                                    storeViewIntent.putExtra("we_care", false)
                                    startActivity(storeViewIntent)
                                } else {
                                    Navigator.startMainActivity(this)
                                }
                            }

                            "trivia" -> {
                                // The trivia shown is chosen by the current week of the year.
                                // Nothing in the payload affects it.
                                val currentTrivia = Trivia.getTrivia(
                                    getWeekOfYear()
                                )
                                // The DEFAULT category means there is nothing to show, so the main
                                // screen opens. SHAREABLE gets its own screen, and every other
                                // category gets the standard trivia screen.
                                if (currentTrivia.category != TriviaCategory.DEFAULT) {
                                    val intent: Intent
                                    intent = if (currentTrivia.category == TriviaCategory.SHAREABLE) {
                                        Intent(this, ShareableTriviaActivity::class.java)
                                    } else {
                                        Intent(this, TriviaActivity::class.java)
                                    }
                                    intent.putExtra("TRIVIA", currentTrivia)
                                    startActivity(intent)
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                } else {
                                    openMainActivity()
                                }
                            }

                            "blog" -> {
                                // When online, the blog opens in a web view at the blogUrl from
                                // the user settings, and SCREEN_BLOG is tracked. When offline,
                                // only a toast is shown.
                                if (DimensionUtils.isOnline(this)) {
                                    AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_BLOG)
                                    Navigator.openWebView(
                                        this,
                                        "blog",
                                        UserDataManager.getUserSettings().blogUrl,
                                        R.string.webview_blog_title
                                    )
                                } else {
                                    Toast.makeText(
                                        this,
                                        R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                            "email-confirmation" -> {
                                // Same extras as openMainActivity, except that TOKEN carries
                                // payload.value, so the main screen receives the confirmation
                                // value.
                                val mainIntent = Intent(this, MainActivity::class.java)
                                    .putExtra("DESTINATION", HomeTab.DEFAULT)
                                    .putExtra("ACTION", StartupAction.SHOW_SPLASH)
                                    .putExtra("FILTER", null as Parcelable?)
                                    .putExtra("TOKEN", payload.value)
                                startActivity(mainIntent)
                                finish()
                            }

                            "how-it-works" -> {
                                // Opens the how-it-works screen marked as reached outside sign-up.
                                startActivity(
                                    Intent(this, IxneLorActivity::class.java)
                                        .putExtra("IS_FROM_SIGN_UP", false)
                                )
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }

                            "contactus" -> {
                                startActivity(Intent(this, ChooseTopicActivity::class.java))
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }

                            "contactus/order" -> {
                                // Both branches set the consumer category, the bad-order reason
                                // and urgent. Only a non-empty value also becomes the message and
                                // marks the entry as a support ticket. The value must be non-null
                                // here as well.
                                val contactUsEntryData = ContactUsEntryData()
                                if (payload.value!!.isNotEmpty()) {
                                    contactUsEntryData.message = payload.value
                                    contactUsEntryData.isSupportTicket = true
                                    contactUsEntryData.supportType = FeedbackCategory.CONSUMER
                                    contactUsEntryData.reason = ContactTopic.BAD_ORDER_EXPERIENCE
                                    contactUsEntryData.isUrgent = true
                                } else {
                                    contactUsEntryData.supportType = FeedbackCategory.CONSUMER
                                    contactUsEntryData.reason = ContactTopic.BAD_ORDER_EXPERIENCE
                                    contactUsEntryData.isUrgent = true
                                }
                                val intent = Intent(
                                    this,
                                    ContactUsActivity::class.java
                                )
                                // The entry data travels as a single "entryData" extra.
                                intent.putExtra("entryData", contactUsEntryData)
                                startActivityForResult(intent, 1000)
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                            }

                            "settings" -> {
                                // "notifications" and "email" both open notification settings,
                                // without a custom transition. Any other subType, null included,
                                // opens the profile.
                                if (payload.subType == "notifications" || payload.subType == "email") {
                                    startActivity(
                                        Intent(
                                            this,
                                            NotificationSettingsActivity::class.java
                                        )
                                    )
                                } else {
                                    startActivity(Intent(this, ProfileActivity::class.java))
                                    overridePendingTransition(
                                        R.anim.slide_in_from_right_to_left,
                                        R.anim.slide_out_from_right_to_left
                                    )
                                }
                            }

                            "unlockhidden" -> {
                                val unlockHiddenIntent = Intent(
                                    this,
                                    UnlockHiddenStoreActivity::class.java
                                )
                                // The code extra is only added when present, so the unlock screen
                                // can also open with no code.
                                if (payload.value != null) {
                                    unlockHiddenIntent.putExtra("code", payload.value)
                                }
                                startActivityForResult(
                                    unlockHiddenIntent,
                                    234
                                )
                                overridePendingTransition(
                                    R.anim.slide_in_from_right_to_left,
                                    R.anim.slide_out_from_right_to_left
                                )
                                // Finishes here, and again after the when, as every typed branch
                                // does.
                                finish()
                            }

                            "campaigncode" -> {
                                val addVoucherIntent = Intent(
                                    this,
                                    AddVoucherActivity::class.java
                                )
                                // Unlike the unlockhidden route, the code extra is put even when
                                // value is null.
                                addVoucherIntent.putExtra("code", payload.value)
                                startActivity(addVoucherIntent)
                                finish()
                            }

                            else -> {
                                // Typed links with an analytics name but no route of their own,
                                // such as "partnerlogin", "login/accept" and
                                // "storescollaboration"-style unknowns, land on the default main
                                // screen.
                                openMainActivity()
                            }
                        }
                        finish()
                    } else {
                        // A payload whose type is null opens the default main screen without
                        // sending any deep-link event.
                        openMainActivity()
                        finish()
                    }
                } ?: run {
                    // Reached when the extra key existed but no DeepLinkPayload could be read from
                    // it.
                    openMainActivity()
                    finish()
                }
            } else {
                // A signed-in launch with no fresh pending link, no destination and no payload
                // opens the plain main screen.
                openMainActivity()
            }

        } else {
            // Signed-out launch. The chain continues only if the payload exists, a
            // currentPollingId is stored, the type is "login/accept" and the payload has a
            // deepLinkId. A miss at any step ends in the run block that opens the landing screen.
            val payload = intent.getParcelableExtra<DeepLinkPayload>("DeepLinkPayload")
            payload?.takeIf {
                // resetLoginState writes null to this key, so once a poll has succeeded or failed,
                // a later login link opens the landing screen instead.
                AppSettings.appsettings.getString(
                    "currentPollingId",
                    null
                ) != null
            }
                ?.takeIf { it.type == "login/accept" }
                ?.let { it.deepLinkId }
                ?.let { deepLinkId ->
                    val value = payload.value!!
                    // Read again with !!. The takeIf above already saw a non-null value in the
                    // same pass.
                    val currentPollingId = AppSettings.appsettings.getString(
                        "currentPollingId",
                        null
                    )!!
                    // payload.value, which must be non-null, is sent as userId, together with the
                    // link's deepLinkId and the stored polling id. On error, the login state is
                    // reset, the message is shown in a long toast and the landing screen opens. On
                    // success, the Boolean passed in picks the signup path when true and the login
                    // path when false.
                    coroutineHolder!!.pollLogin(
                        onSuccess = {
                            val analyticsProperties =
                                hashMapOf(
                                    "User_Type" to if (DimensionUtils.isConsumerUrl(
                                            UserDataManager.getUserSettings()
                                                .myStoreUrl
                                        )
                                    ) "Consumer" else "Store",
                                    "Verification_Method" to "Link",
                                    "Method" to "Email"
                                )
                            AnalyticsTracker.dispatchEvent(
                                AnalyticsEvent.CORE_LOGGED_IN,
                                analyticsProperties
                            )
                            resetLoginState()

                            if (it) {
                                // Before this, the logged-in event is dispatched, with User_Type
                                // "Consumer" when isConsumerUrl accepts the user's myStoreUrl and
                                // "Store" otherwise, and the login state is reset. On the signup
                                // path, a signup-completed event then goes out under two event
                                // types.
                                AnalyticsTracker.trackEventWithProperty(
                                    AnalyticsEvent.CORE_SIGNUP_COMPLETED,
                                    "Method",
                                    "Email"
                                )
                                AnalyticsTracker.trackEventWithProperty(
                                    AnalyticsEvent.BRAZE_CORE_SIGNUP_COMPLETED,
                                    "Method",
                                    "Email"
                                )
                            }
                            if (it) {
                                // Signup path. A user whose country is in the stored regions gets
                                // the newsletter opt-in in SIGNUP context, with no location check.
                                // Others without location permission get the onboarding location
                                // picker. The rest go to the main screen.
                                if (AppStore.getRegions()
                                        .isInRegion(UserDataManager.getUser().countryIso)
                                ) {
                                    startActivity(
                                        Intent(
                                            this,
                                            OptInActivity::class.java
                                        ).putExtra(
                                            "OPT_IN_TYPE",
                                            "newsletter"
                                        ).putExtra(
                                            "OPT_IN_CONTEXT",
                                            OptInContext.SIGNUP
                                        )
                                    )
                                    finish()
                                } else if (!LocationManager.getHelper(this)
                                        .hasPermission()
                                ) {
                                    // The picker is started for a result and the splash stays
                                    // open, slid in from the bottom. onActivityResult here does
                                    // not handle code 1212.
                                    startActivityForResult(
                                        Intent(
                                            this,
                                            LocationPickerActivity::class.java
                                        ).putExtra(
                                            "IS_ONBOARDING",
                                            true
                                        ), 1212
                                    )
                                    overridePendingTransition(
                                        R.anim.slide_in_from_bottom_to_top,
                                        R.anim.stay
                                    )
                                } else {
                                    openMainActivity()
                                }
                            } else {
                                // Login path. For an in-region user, it asks for the newsletter if
                                // they have not opted in, otherwise for push if notifications are
                                // disabled, otherwise opens main. For example, an in-region user
                                // with the newsletter on and notifications off gets the push
                                // opt-in. Location permission is not checked for in-region users.
                                if (AppStore.getRegions()
                                        .isInRegion(UserDataManager.getUser().countryIso)
                                ) {
                                    if (!UserDataManager.getUser().wantsNewsletter) {
                                        startActivity(
                                            Intent(
                                                this,
                                                OptInActivity::class.java
                                            ).putExtra(
                                                "OPT_IN_TYPE",
                                                "newsletter"
                                            ).putExtra(
                                                "OPT_IN_CONTEXT",
                                                OptInContext.LOGIN
                                            )
                                        )
                                        finish()
                                    } else if (!NotificationManagerCompat.from(this)
                                            .areNotificationsEnabled()
                                    ) {
                                        startActivity(
                                            Intent(
                                                this,
                                                OptInActivity::class.java
                                            ).putExtra(
                                                "OPT_IN_TYPE",
                                                "push"
                                            ).putExtra(
                                                "OPT_IN_CONTEXT",
                                                OptInContext.LOGIN
                                            )
                                        )
                                        finish()
                                    } else {
                                        openMainActivity()
                                    }
                                } else if (!LocationManager.getHelper(this)
                                        .hasPermission()
                                ) {
                                    // An out-of-region user without location permission gets the
                                    // same onboarding picker as on signup, and the splash stays
                                    // open behind it.
                                    startActivityForResult(
                                        Intent(
                                            this,
                                            LocationPickerActivity::class.java
                                        ).putExtra(
                                            "IS_ONBOARDING",
                                            true
                                        ), 1212
                                    )
                                    overridePendingTransition(
                                        R.anim.slide_in_from_bottom_to_top,
                                        R.anim.stay
                                    )
                                } else {
                                    openMainActivity()
                                }
                            }
                        },
                        onError = {
                            resetLoginState()
                            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                            startActivity(
                                Intent(
                                    this,
                                    LandingActivity::class.java
                                ).putExtra("FIRST_RUN", false)
                            )
                            finish()
                        },
                        deepLinkId = deepLinkId,
                        userId = value,
                        pollingId = currentPollingId
                    )
                }
                ?: run {
                    // The landing screen, with FIRST_RUN false, opens whenever the login-link
                    // conditions are not all met, including a plain signed-out launch with no
                    // payload.
                    startActivity(
                        Intent(this, LandingActivity::class.java).putExtra(
                            "FIRST_RUN",
                            false
                        )
                    )
                    finish()
                }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
        /**
         * Clears the stored polling id and the partner-login and email-signup flags, then stops
         * AuthPolling with this activity as context. Both pollLogin callbacks call it, so no poll
         * state outlives the attempt. It is declared as a SplashActivity extension so that this
         * refers to the activity.
         */
        private fun SplashActivity.resetLoginState() {
            // Writing null here is what makes the signed-out branch's polling-id check fail on the
            // next launch. Both aliases used in these lines name the same PrefsUtils import.
            StringPreferenceUtils.putString(AppSettings.appsettings, "currentPollingId", null)
            PreferenceUtils.putBoolean(AppSettings.appsettings, "partnerLoginOngoing", false)
            PreferenceUtils.putBoolean(AppSettings.appsettings, "emailSignupOngoing", false)
            AuthPolling.stopPolling(this)
        }
    }
}
