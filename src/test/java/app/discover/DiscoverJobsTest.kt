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
import app.util.HomeTab
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.ui.ChooseTopicActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.FragmentMyStore
import com.app.tgtg.activities.tabmorestuff.accountdetails.AccountDetailsActivity
import com.app.tgtg.activities.webview.WebViewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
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

    @After
    fun stop() = session.stop()

    private fun open(tab: HomeTab): MainActivity {
        goOnline(session.context)
        val intent = Intent(session.context, MainActivity::class.java).putExtra("DESTINATION", tab)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun cards(view: View): List<CarouselItemView> = when (view) {
        is CarouselItemView -> if (view.item != null) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { cards(view.getChildAt(it)) }
        else -> emptyList()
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
    fun heartOnAFeedItemSavesTheFavourite() {
        val activity = open(HomeTab.DISCOVER)
        val card = firstCard(activity)
        card.findViewById<ImageView>(R.id.favoriteIcon).performClick()
        idleUntil { backend.favorites[session.userId]?.contains((card.item as Item).information.itemId) == true }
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
}
