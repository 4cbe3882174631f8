/*
 * Runs MainActivity under Robolectric and checks the jobs it starts from its intent extras, user
 * settings and backend state. These include tab routing, the business-user store tab, push-token
 * upload, email confirmation from a token, debug latency, the alert banners and the location
 * header. Every test opens the screen through open(), so the startup provider always runs first.
 * Backend state and locally stored user settings are arranged before the activity is created,
 * because the screen reads them while it sets up. Cross-screen flows are traced by hand: the
 * started intent is captured and the next activity is built from it.
 */
package com.app.tgtg.activities.main

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.startup.InitializationProvider
import android.widget.TextView
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import com.app.tgtg.activities.main.fragments.FragmentMyStore
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import org.robolectric.Shadows.shadowOf
import api.ApiClient
import app.browse.BrowseFragment
import app.browse.list.BrowseListItem
import app.browse.list2.BrowseListFragment
import app.data.local.FilterRepository
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.model.local.StoreFilter
import app.discover.DiscoverFragment
import app.discover.MoreStuffFragment
import app.util.HomeTab
import app.util.StartupAction
import com.app.tgtg.R
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import favorites.ui.FavoritesFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.LoggedIn
import testing.idleUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    private val session = LoggedIn()
    private val backend = session.backend
    /**
     * This is the same API service the app uses, so the tests change backend state through real
     * calls against the session's backend.
     */
    private val service = ApiClient.getInstance().service

    @After
    fun stop() = session.stop()

    private fun open(intent: Intent = Intent()): MainActivity {
        // the device runs the manifest's startup provider (WorkManager) before any screen
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.app.tgtg.androidx-startup")
        // The target class is set here, so callers only need to pass extras.
        intent.setClass(session.context, MainActivity::class.java)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun destinationExtraOpensItsTabAndBottomTabsSwitch() {
        val activity = open(Intent().putExtra("DESTINATION", HomeTab.MORE))
        idleUntil { activity.navigator.currentFragment is MoreStuffFragment }
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        // The bottom tabs are selected one by one. For each tab, the test waits until the
        // navigator's current fragment is of the class paired with that tab, which also proves
        // that switching away from a tab works.
        mapOf(R.id.item_discover to DiscoverFragment::class.java, R.id.item_browse to BrowseFragment::class.java,
            R.id.item_favourites to FavoritesFragment::class.java, R.id.item_more to MoreStuffFragment::class.java,
        ).forEach { (tab, fragment) ->
            bar.selectedItemId = tab
            idleUntil { fragment.isInstance(activity.navigator.currentFragment) }
        }
    }

    @Test
    fun businessUserStartsOnMyStoreUntilTheModeSwitchTurnsItOff() {
        // The user is marked as a business user on the backend. The refreshed settings are then
        // stored locally before opening, so the activity starts on the store tab.
        backend.businessUsers += session.userId
        UserDataManager.setUserSettings(runBlocking { service.getUserSettings() })
        val activity = open(Intent().putExtra("DESTINATION", HomeTab.DEFAULT))
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        idleUntil { activity.navigator.currentFragment is FragmentMyStore && bar.menu.findItem(R.id.item_my_store) != null }
        bar.selectedItemId = R.id.item_more
        idleUntil { activity.findViewById<View>(R.id.miSwitchMode) != null }
        activity.findViewById<View>(R.id.miSwitchMode).performClick()
        // After the mode switch, the default destination is resolved again. It must now land on
        // Discover, and the store tab must have left the bottom menu.
        activity.showDestination(HomeTab.DEFAULT)
        idleUntil { activity.navigator.currentFragment is DiscoverFragment && bar.menu.findItem(R.id.item_my_store) == null }
    }

    @Test
    fun pushTokenOfThisInstallationReachesTheBackend() {
        open()
        // Opening the activity alone is expected to upload the token. The test waits until the
        // backend holds one for this user, then checks that it equals the locally stored token.
        idleUntil { backend.pushTokens[session.userId] != null }
        assertEquals(AppSettings2.pushToken, backend.pushTokens[session.userId])
    }

    @Test
    fun confirmCodeFromTheDeepLinkVerifiesTheEmail() {
        // The user is made unverified first, and the welcome email is resent so that the backend
        // issues a fresh token for the deep-link extras.
        backend.verifiedUsers.remove(session.userId)
        runBlocking { service.resendWelcomeEmail(ResendWelcomeEmailRequest(session.userId)) }
        val token = backend.welcomeMail(session.userId)!!
        open(Intent().putExtra("TOKEN", token).putExtra("ACTION", StartupAction.CLOSE_WINDOW))
        idleUntil { session.userId in backend.verifiedUsers }
    }

    @Test
    fun debugDrawerAddsAndRemovesLatency() {
        val activity = open()
        val drawer = activity.findViewById<NavigationView>(R.id.navigationDrawer)
        // performIdentifierAction runs the drawer item as if it had been selected, without opening
        // the drawer.
        drawer.menu.performIdentifierAction(R.id.highLatency, 0)
        assertEquals(500, ApiClient.artificialLatency)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("500"))
        drawer.menu.performIdentifierAction(R.id.normalLatency, 0)
        assertEquals(0, ApiClient.artificialLatency)
    }

    private fun banner(activity: MainActivity, id: Int): TextView =
        activity.findViewById<View>(R.id.alertBanner).findViewById(id)

    /** The banner has come to rest above the bottom bar, seen. */
    private fun assertBannerShown(activity: MainActivity) {
        // Three seconds of main-looper time are advanced, so the banner's entry animation finishes
        // before its position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val shown = activity.findViewById<View>(R.id.alertBanner)
        // Bottom edge, translation and alpha are compared as one list, so a failure reports all
        // three values at once.
        assertEquals(listOf(activity.findViewById<View>(R.id.bottomNavigationBar).top, 0f, 1f),
            listOf(shown.bottom, shown.translationY, shown.alpha))
    }

    @Test
    fun activeOrderShowsTheBannerThatOpensTheOrder() {
        // The order is created through the API, and its backend state is then forced to ACTIVE so
        // the banner has an active order to show.
        val order = runBlocking { service.createOrder("item-2", CreateOrderRequest()) }.order!!
        backend.orders[order.orderId]!!.order.state = OrderState.ACTIVE
        val activity = open(Intent().putExtra("DESTINATION", HomeTab.MORE))
        val title = banner(activity, R.id.tvBannerTitle)
        idleUntil { title.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.banner_your_order), title.text.toString())
        assertBannerShown(activity)
        activity.findViewById<View>(R.id.alertBanner).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, started.component!!.className)
        assertEquals(order.orderId, started.getStringExtra("ORDERID"))
    }

    @Test
    fun activeVoucherShowsTheBannerThatOpensTheVoucher() {
        // The voucher call is blocked on until it completes. Settings are then refetched and
        // stored, so the activity finds the voucher when it starts.
        service.addVoucher(AddVoucherRequest(session.userId, "welcome")).blockingGet()
        UserDataManager.setUserSettings(runBlocking { service.getUserSettings() })
        val activity = open(Intent().putExtra("DESTINATION", HomeTab.MORE))
        idleUntil { banner(activity, R.id.voucherTitle).visibility == View.VISIBLE }
        assertBannerShown(activity)
        activity.findViewById<View>(R.id.alertBanner).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VoucherDetailActivity::class.java.name, started.component!!.className)
        assertEquals("Welcome", started.getParcelableExtra<VoucherDetails>("voucher")!!.name)
    }

    @Test
    fun locationHeaderNamesEachPlaceChosenInThePickerAndTheListLoadsThere() {
        // A fixed filter is saved before opening, so that the list results depend only on the
        // chosen location.
        FilterRepository.saveFilter(StoreFilter(false))
        val activity = open(Intent().putExtra("DESTINATION", HomeTab.BROWSE_LIST))
        val browse = activity.supportFragmentManager.fragments.filterIsInstance<BrowseFragment>().single()
        val list = browse.pagerAdapter!!.getFragment(0) as BrowseListFragment
        // This collects the item names of the rows currently in the list adapter, skipping any row
        // that is not a BrowseListItem.
        val names = { (0 until list.adapter.itemCount).mapNotNull { (list.adapter.getItem(it) as? BrowseListItem)?.item?.information?.name } }
        // Each place is paired with the store names expected near it, in list order. Running two
        // places in a row shows that the header and the list follow every new choice, not just the
        // first one.
        mapOf("Aarhus" to listOf("Deli box"), "Norrebro" to listOf("Fruit and vegetables", "Bread and pastries", "Sushi box")).forEach { (place, nearby) ->
            activity.findViewById<View>(R.id.btnChangeLocation).performClick()
            // The picker is built from the exact intent that the header started for a result, so
            // the request and reply match up.
            val request = shadowOf(activity).nextStartedActivityForResult
            val picker = Robolectric.buildActivity(LocationPickerActivity::class.java, request.intent).setup().get()
            picker.findViewById<EditText>(R.id.searchField).setText(place)
            val places = picker.findViewById<ListView>(R.id.locationList)
            idleUntil { (places.adapter?.count ?: 0) > 0 }
            places.performItemClick(places, 0, 0)
            picker.findViewById<Button>(R.id.btnUseMarkedLocation).performClick()
            idleUntil { picker.isFinishing }
            // The picker's result code and intent are handed back to the main activity by hand,
            // which is where a real device would deliver them.
            shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            idleUntil { activity.findViewById<TextView>(R.id.tvLocationTitle).text.toString() == place }
            idleUntil { names() == nearby }
        }
    }
}
