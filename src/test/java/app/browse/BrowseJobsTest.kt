package app.browse

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.browse.list.BrowseListItem
import app.browse.list2.BrowseListFragment
import app.browse.list2.BrowseMapFragment
import app.data.local.AppSettings2
import app.data.local.FilterRepository
import app.util.HomeTab
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.local.StoreFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    private fun open(tab: HomeTab): BrowseFragment {
        AppSettings2.setLocation(55.6761, 12.5683)
        AppSettings2.setLocationName("Selected location")
        val intent = Intent(session.context, MainActivity::class.java).putExtra("DESTINATION", tab)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.fragments.filterIsInstance<BrowseFragment>().single()
    }

    private fun BrowseListFragment.names() =
        (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? BrowseListItem)?.item?.information?.name }

    @Test
    fun listShowsTheItemsNearTheSavedLocation() {
        FilterRepository.saveFilter(StoreFilter(false))
        val browse = open(HomeTab.BROWSE_LIST)
        val list = browse.pagerAdapter!!.getFragment(0) as BrowseListFragment
        idleUntil { list.names().isNotEmpty() }
        assertEquals(listOf("Bread and pastries", "Fruit and vegetables", "Sushi box"), list.names())
    }

    @Test
    fun searchAndHideSoldOutNarrowTheList() {
        FilterRepository.saveFilter(StoreFilter(false).apply { hideSoldOut = true })
        val browse = open(HomeTab.BROWSE_LIST)
        val list = browse.pagerAdapter!!.getFragment(0) as BrowseListFragment
        idleUntil { list.names().isNotEmpty() }
        val search = browse.filterList.findViewById<EditText>(R.id.searchText)
        search.setText("sushi")
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idleUntil { list.names() == listOf("Sushi box") }
        assertEquals("sushi", FilterRepository.filter.query)
    }

    @Test
    fun mapPageMarksTheNearbyItemsWithoutGooglePlay() {
        val browse = open(HomeTab.BROWSE_MAP)
        val map = browse.pagerAdapter!!.getFragment(1) as BrowseMapFragment
        idleUntil { map.huaweiMap?.markers?.size == 3 }
        assertEquals(3, map.markerDataSet.size)
    }
}
