package app.discover

import android.content.Intent
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import api.ApiClient
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.discover.carousel.CarouselItemView
import kotlinx.coroutines.runBlocking
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import app.util.HomeTab
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.R
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.FragmentMyStore
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.webview.WebViewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.carousel.SupermarketView
import app.discover3.BucketListFragment
import app.discover3.CareersCardView
import app.discover3.DiscoverCarouselView
import app.discover3.DonationCardView
import app.discover3.NothingWithinDistanceView
import app.discover3.TriviaCardView
import app.discover3.WelroVikView
import app.discover3.DiscoverFragment as RatingCard
import app.gateway.RemoteConfig
import app.rating.RatingBottomSheet
import app.store.view.StorePreviewBottomSheet
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBuckets
import com.app.tgtg.activities.welrovik.WelroVikActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.trivia.Trivia
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LoggedIn
import testing.goOnline
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class DiscoverJobsTest {
    private val session = LoggedIn()
    private val backend = session.backend
    private val service = ApiClient.getInstance().service

    @After
    fun stop() = session.stop()

    private fun open(tab: HomeTab): MainActivity {
        goOnline(session.context)
        val intent = Intent(session.context, MainActivity::class.java).putExtra("DESTINATION", tab)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun <T : View> views(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), type) }
        else -> emptyList()
    }

    private fun <T : View> shown(activity: MainActivity, type: Class<T>): T {
        idleUntil { views(activity.window.decorView, type).isNotEmpty() }
        return views(activity.window.decorView, type).first()
    }

    private fun cards(view: View) = views(view, CarouselItemView::class.java).filter { it.item != null }

    private fun feed(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.bucketListRecyclerView)

    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun collectedOrder(): Order {
        val order = runBlocking { service.createOrder("item-1", CreateOrderRequest()) }.order!!
        return backend.orders[order.orderId]!!.order.also { it.state = OrderState.REDEEMED }
    }

    private fun firstCard(activity: MainActivity): CarouselItemView {
        idleUntil { cards(activity.window.decorView).isNotEmpty() }
        return cards(activity.window.decorView).first()
    }

    @Test
    fun feedItemOpensTheItemScreen() {
        val activity = open(HomeTab.DISCOVER)
        val card = firstCard(activity)
        card.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ItemViewActivity::class.java.name, started.component!!.className)
        assertEquals((card.item as Item).information.itemId, started.getStringExtra("item_id"))
    }

    @Test
    fun heartOnAFeedItemSavesTheFavouriteAndFillsTheFavouritesRow() {
        val activity = open(HomeTab.DISCOVER)
        val card = firstCard(activity)
        card.findViewById<ImageView>(R.id.favoriteIcon).performClick()
        idleUntil { backend.favorites[session.userId]?.contains((card.item as Item).information.itemId) == true }
        idleUntil { views(activity.window.decorView, BucketListFragment::class.java).any { (it.bucket as? ItemBucket)?.isFavorite == true && it.adapter!!.items.isNotEmpty() } }
    }

    @Test
    fun moreTabOpensAccountHelpAndTerms() {
        val activity = open(HomeTab.MORE)
        mapOf(R.id.miProfile to AccountDetailsActivity::class.java, R.id.helpDesk to ChooseTopicActivity::class.java,
            R.id.miTerms to WebViewActivity::class.java).forEach { (id, screen) ->
            activity.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun businessUserSwitchesModesAndOpensMyStore() {
        backend.businessUsers += session.userId
        UserDataManager.setUserSettings(runBlocking { ApiClient.getInstance().service.getUserSettings() })
        val activity = open(HomeTab.MORE)
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)
        val switch = activity.findViewById<View>(R.id.miSwitchMode)
        switch.performClick()
        idleUntil { bar.menu.findItem(R.id.item_discover) != null }
        assertEquals(false, AppSettings2.settings.getBoolean("isBusinessMode", true))
        switch.performClick()
        idleUntil { bar.menu.findItem(R.id.item_my_store) != null }
        bar.selectedItemId = R.id.item_my_store
        idleUntil { (activity.navigator.currentFragment as? FragmentMyStore)?.webView != null }
        val page = (activity.navigator.currentFragment as FragmentMyStore).webView
        assertEquals("${backend.url}mystore/${session.userId}", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun ratingCardRatesTheCollectedOrderAndAsksWouldBuyAgain() {
        val order = collectedOrder()
        val card = shown(open(HomeTab.DISCOVER), RatingCard::class.java)
        testing.rateFiveStars(card)
        idleUntil { order.overallRating == 5 }
        later()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.wouldBuyAgainLayout).visibility)
        card.findViewById<View>(R.id.wouldBuyAgainPositiveBtn).performClick()
        idleUntil { order.wouldBuyAgain == true }
    }

    @Test
    fun careersAndTriviaCardsOpenTheirPages() {
        @Suppress("UNCHECKED_CAST")
        val config = RemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }.get(null) as MutableMap<String, String>
        val saved = HashMap(config)
        config += mapOf("Show_Careers_Card" to "dk", "Should_Show_Trivia" to "true")
        Trivia.DEBUG_weekNumber = 29
        try {
            val activity = open(HomeTab.DISCOVER)
            shown(activity, CareersCardView::class.java).performClick()
            assertEquals("${backend.url}careers", shadowOf(activity).nextStartedActivity.dataString)
            shown(activity, DiscoverCarouselView::class.java).findViewById<RecyclerView>(R.id.carouselList).scrollToPosition(1)
            shown(activity, TriviaCardView::class.java).performClick()
            assertEquals(Trivia.getTrivia(29), shadowOf(activity).nextStartedActivity.getParcelableExtra<Trivia>("TRIVIA"))
        } finally {
            config.putAll(saved)
        }
    }

    @Test
    fun mealsSavedCardOpensTheShareScreen() {
        collectedOrder().timeOfPurchase = ZonedDateTime.now(ZoneOffset.UTC).minusMonths(1).toInstant().toString()
        UserDataManager.setUserSettings(runBlocking { service.getUserSettings() })
        val activity = open(HomeTab.DISCOVER)
        idleUntil { feed(activity).adapter!!.itemCount > 2 }
        feed(activity).scrollToPosition(2)
        shown(activity, WelroVikView::class.java).findViewById<View>(R.id.shareContainer).performClick()
        later()
        assertEquals(WelroVikActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun verifyEmailBannerAsksForTheEmailUntilItIsVerified() {
        backend.verifiedUsers.remove(session.userId)
        UserDataManager.setUserSettings(runBlocking { service.getUserSettings() })
        val activity = open(HomeTab.DISCOVER)
        val banner = activity.findViewById<View>(R.id.verifyEmailBanner)
        banner.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity()?.getStringExtra("DATA") == "EMAIL" }
        backend.verifiedUsers += session.userId
        banner.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.verify_email_title) }
    }

    @Test
    fun failedFeedRetriesAndReloadsForANewPlace() {
        backend.offline = true
        val activity = open(HomeTab.DISCOVER)
        idleUntil { activity.findViewById<View>(R.id.errorView).visibility == View.VISIBLE }
        backend.offline = false
        activity.findViewById<View>(R.id.errorActionBtn).performClick()
        firstCard(activity)
        AppSettings2.setLocation(51.5072, -0.1276)
        activity.presenter.refreshTabs()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("refresh", true))
        shown(activity, NothingWithinDistanceView::class.java)
    }

    @Test
    fun supermarketStoreOpensItsPreviewSheet() {
        val activity = open(HomeTab.DISCOVER)
        firstCard(activity)
        feed(activity).run { scrollToPosition(adapter!!.itemCount - 1) }
        shown(activity, SupermarketView::class.java).performClick()
        val sheet = ShadowDialog.getLatestDialog() as StorePreviewBottomSheet
        idleUntil { sheet.findViewById<TextView>(R.id.storeName)!!.text == "Green Grocer" }
        sheet.findViewById<View>(R.id.storePreviewAbout)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StoreViewActivity::class.java.name, started.component!!.className)
        assertEquals("store-2", started.getParcelableExtra<StoreInformation>("store")!!.store_id)
    }

    @Test
    fun donationCardOpensTheDonationScreenForTheFeedsDonation() {
        val activity = open(HomeTab.DISCOVER)
        firstCard(activity)
        feed(activity).run { scrollToPosition(adapter!!.itemCount - 2) }
        shown(activity, DonationCardView::class.java).performClick()
        val started = shadowOf(activity).nextStartedActivity
        val donation = Robolectric.buildActivity(DonationActivity::class.java, started).setup().get()
        assertEquals("Food Bank - Copenhagen", donation.findViewById<TextView>(R.id.donationTitle).text.toString())
    }

    @Test
    fun bucketTitleShowsAllTheBucketsItems() {
        val activity = open(HomeTab.DISCOVER)
        firstCard(activity)
        val row = views(activity.window.decorView, BucketListFragment::class.java).first { it.adapter!!.items.isNotEmpty() }
        row.findViewById<View>(R.id.title).performClick()
        val started = shadowOf(activity).nextStartedActivity
        val browse = Robolectric.buildActivity(BrowseBuckets::class.java, started).setup().get()
        assertEquals((row.bucket as ItemBucket).items, browse.items)
    }

    @Test
    fun recommendationsSavedFromABucketShowTheTooltipThatThenHides() {
        service.addVoucher(AddVoucherRequest(session.userId, "welcome")).blockingGet()
        UserDataManager.setUserSettings(runBlocking { service.getUserSettings() })
        val activity = open(HomeTab.DISCOVER)
        firstCard(activity)
        idleUntil { activity.findViewById<View>(R.id.voucherTitle).visibility == View.VISIBLE }
        views(activity.window.decorView, BucketListFragment::class.java).first { it.adapter!!.items.isNotEmpty() }.findViewById<View>(R.id.title).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val tooltip = activity.findViewById<View>(R.id.moreMenuRecommendationTooltip)
        assertEquals(0f, tooltip.alpha)
        assertEquals(-40f, tooltip.translationY)
        assertEquals(View.GONE, tooltip.visibility)
    }
}
