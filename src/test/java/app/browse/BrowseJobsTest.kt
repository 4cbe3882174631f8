/*
 * Drives the home screen's browse list and map pages under Robolectric against the session's
 * backend. Each test opens MainActivity at a tab and reaches into BrowseFragment's pager: page 0
 * is the list fragment and page 1 is the map fragment. Filters go in through FilterRepository and
 * the location through AppSettings2 before the activity is built, so the first request already
 * uses them. Results arrive asynchronously, so tests wait with idleUntil on adapter contents,
 * marker sets or saved settings rather than asserting straight away.
 */
package app.browse

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.browse.list.BrowseListItem
import app.browse.list2.BrowseListFragment
import app.browse.list2.BrowseMapFragment
import app.data.local.AppSettings2
import app.data.local.FilterRepository
import app.util.HomeTab
import backend.StandInBackend
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.customview.FavoriteIconView
import dagger.hilt.android.internal.managers.FragmentComponentManager
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.local.StoreFilter
import com.huawei.hms.maps.CameraUpdateFactory
import java.time.Duration
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.LoggedIn
import testing.goOnline
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class BrowseJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    /**
     * When located is true, a fixed location and name are written before the activity exists;
     * passing false leaves the location setting untouched. single() throws unless exactly one
     * BrowseFragment is attached after setup() has created and resumed the activity.
     */
    private fun open(tab: HomeTab, located: Boolean = true): BrowseFragment {
        if (located) {
            AppSettings2.setLocation(55.6761, 12.5683)
            AppSettings2.setLocationName("Selected location")
        }
        // The "DESTINATION" extra picks the tab MainActivity starts on.
        val intent = Intent(session.context, MainActivity::class.java).putExtra("DESTINATION", tab)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.fragments.filterIsInstance<BrowseFragment>().single()
    }

    /**
     * Walks every adapter position and keeps only rows that are BrowseListItem with a non-null
     * name, so rows of any other kind drop out of the list of names.
     */
    private fun BrowseListFragment.names() =
        (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? BrowseListItem)?.item?.information?.name }

    /** Runs the main looper until every request the browse pages' view model sent is answered. */
    private fun BrowseListFragment.answered() =
        idleUntil { shadowOf(Looper.getMainLooper()).idle(); parentViewModel.viewModelScope.coroutineContext.job.children.none() }

    @Test
    fun listShowsTheItemsNearTheSavedLocation() {
        // Saving the filter before open() means the page's very first load already uses it.
        FilterRepository.saveFilter(StoreFilter(false))
        val browse = open(HomeTab.BROWSE_LIST)
        val list = browse.pagerAdapter!!.getFragment(0) as BrowseListFragment
        // Waits for the first non-empty result, then checks both the content and the order of the
        // three names.
        idleUntil { list.names().isNotEmpty() }
        assertEquals(listOf("Bread and pastries", "Fruit and vegetables", "Sushi box"), list.names())
    }

    @Test
    fun listWithoutALocationAsksToChooseOne() {
        val list = open(HomeTab.BROWSE_LIST, located = false).pagerAdapter!!.getFragment(0) as BrowseListFragment
        // With no location the page has nothing to search, so the test waits for the requests to
        // settle before reading the error title.
        list.answered()
        val title = list.requireView().findViewById<TextView>(R.id.errorTitle)
        assertEquals(list.getString(R.string.generic_error_view_no_location_title), title.text.toString())
    }

    @Test
    fun pickupWindowNarrowsTheList() {
        // from midnight to ten minutes from now (at most 23:59): only the bakery's pickup, under way, falls in it
        val end = minOf(java.time.LocalTime.now().toSecondOfDay() / 60 + 10, 24 * 60 - 1)
        // Splits the minute count into hour and minute, e.g. 885 gives endHour 14 and endMinute
        // 45.
        FilterRepository.saveFilter(StoreFilter(false, endHour = end / 60, endMinute = end % 60))
        val list = open(HomeTab.BROWSE_LIST).pagerAdapter!!.getFragment(0) as BrowseListFragment
        idleUntil { list.names() == listOf("Bread and pastries") }
        FilterRepository.saveFilter(StoreFilter(false))
    }

    /** The first item row of the list page, laid out. */
    private fun firstRow(): View {
        FilterRepository.saveFilter(StoreFilter(false))
        val list = open(HomeTab.BROWSE_LIST).pagerAdapter!!.getFragment(0) as BrowseListFragment
        val rows = list.requireView().findViewById<RecyclerView>(R.id.rvListItems)
        // A holder at position 1 exists only once the load has arrived and a layout pass has run.
        // Callers rely on this row being item "item-1".
        idleUntil { rows.findViewHolderForAdapterPosition(1) != null }
        return rows.findViewHolderForAdapterPosition(1)!!.itemView
    }

    @Test
    fun tappingARowOpensTheItem() {
        // Puts the connectivity state online before the row is built and clicked.
        goOnline(session.context)
        val row = firstRow()
        row.performClick()
        // The row's context can be a Hilt fragment context wrapper, so findActivity unwraps it to
        // the hosting Activity, whose shadow records the started intent.
        val started = shadowOf(FragmentComponentManager.findActivity(row.context) as Activity).nextStartedActivity
        assertEquals(ItemViewActivity::class.java.name, started.component!!.className)
        assertEquals("item-1", started.getStringExtra("item_id"))
    }

    @Test
    fun favouriteFromARowIsSavedAndShown() {
        val icon = firstRow().findViewById<FavoriteIconView>(R.id.favIcon)
        icon.performClick()
        // favoriteUpdated only says the save finished. The extra idle then runs work already
        // posted to the main looper before the icon's background is read.
        idleUntil { AppSettings2.favoriteUpdated }
        shadowOf(Looper.getMainLooper()).idle()
        // The backend keeps favourites per user id as a set of item ids.
        assertEquals(setOf("item-1"), session.backend.favorites[session.userId])
        // createdFromResId tells which drawable resource the background was created from.
        assertEquals(R.drawable.ic_heart_white_active, shadowOf(icon.binding.ibFavorite.background).createdFromResId)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        FilterRepository.saveFilter(StoreFilter(false))
        val first = session.backend.stock.getValue("item-1")
        // Adds 20 copies of item-1's item under ids extra-0 to extra-19 in the same store, giving
        // 23 items in all with the three that were there before.
        repeat(20) {
            val item = first.item.copy(information = first.item.information.copy(itemId = "extra-$it", name = "Extra $it"))
            session.backend.stock[item.itemId] = StandInBackend.Stock(item, first.store, 1, 60)
        }
        val list = open(HomeTab.BROWSE_LIST).pagerAdapter!!.getFragment(0) as BrowseListFragment
        // The first page stops at 20 names. Scrolling to the last adapter position loads the next
        // page, which brings in the remaining 3, for 23.
        idleUntil { list.names().size == 20 }
        list.requireView().findViewById<RecyclerView>(R.id.rvListItems).scrollToPosition(list.adapter.itemCount - 1)
        idleUntil { list.names().size == 23 }
        assertTrue(list.names().containsAll(listOf("Fruit and vegetables", "Sushi box")))
    }

    @Test
    fun searchAndHideSoldOutNarrowTheList() {
        // hideSoldOut is set before open, so the query is the only thing the search adds.
        FilterRepository.saveFilter(StoreFilter(false).apply { hideSoldOut = true })
        val browse = open(HomeTab.BROWSE_LIST)
        val list = browse.pagerAdapter!!.getFragment(0) as BrowseListFragment
        list.answered()
        val search = browse.filterList.findViewById<EditText>(R.id.searchText)
        search.setText("sushi")
        // IME_ACTION_DONE submits the typed query the same way the keyboard's done key would.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        list.answered()
        // the search loads page 1 again after half a second; an earlier answer landing late would replace the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Waits once more for the reload that fires after the delay.
        list.answered()
        assertEquals(listOf("Sushi box"), list.names())
        // The submitted query is kept in the saved filter, not only shown in the field.
        assertEquals("sushi", FilterRepository.filter.query)
    }

    private fun touch(activity: android.app.Activity, action: Int, y: Float) =
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))

    @Test
    fun tapAboveTheMapListHidesItAndRevealsTheMap() {
        val browse = open(HomeTab.BROWSE_MAP)
        val map = browse.pagerAdapter!!.getFragment(1) as BrowseMapFragment
        val list = map.requireView().findViewById<RecyclerView>(R.id.itemList)
        // Both conditions matter: three markers mean the data arrived, and the list must be
        // showing before a tap can hide it.
        idleUntil { map.markerDataSet.size == 3 && list.visibility == View.VISIBLE }
        // The DOWN/UP pair at half the list's y offset makes a tap in the area above the list.
        touch(browse.requireActivity(), MotionEvent.ACTION_DOWN, list.y / 2)
        touch(browse.requireActivity(), MotionEvent.ACTION_UP, list.y / 2)
        // Gives work posted by the tap half a second of looper time before visibility and
        // mapRevealed are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, list.visibility)
        assertEquals(true, map.viewModel.mapRevealed.value)
    }

    @Test
    fun searchingAZoomedInAreaUsesTheOverlayRadius() {
        val map = open(HomeTab.BROWSE_MAP).pagerAdapter!!.getFragment(1) as BrowseMapFragment
        idleUntil { map.markerDataSet.size == 3 }
        // Zooms to level 16 around the current centre; the overlay radius is read after the move,
        // so it reflects the zoomed-in view.
        map.huaweiMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(map.centerLatLng!!, 16f))
        val shown = map.overlay!!.currentRadius
        map.requireView().findViewById<Button>(R.id.useLocationBtn).performClick()
        // At this radius only two of the three items remain, and the radius that was searched is
        // saved to AppSettings2.
        idleUntil { map.markerDataSet.size == 2 }
        assertEquals(shown, AppSettings2.getRadius(), 0.001)
    }

    @Test
    fun mapPageMarksTheNearbyItemsWithoutGooglePlay() {
        val browse = open(HomeTab.BROWSE_MAP)
        val map = browse.pagerAdapter!!.getFragment(1) as BrowseMapFragment
        // Waits on the markers placed on the map object itself, then checks that the fragment's
        // data set agrees.
        idleUntil { map.huaweiMap?.markers?.size == 3 }
        assertEquals(3, map.markerDataSet.size)
        // Default true means a missing key also fails; the page must have stored false.
        assertFalse(AppSettings2.appsettings.getBoolean("_googlePlayAvailable", true))
    }
}
