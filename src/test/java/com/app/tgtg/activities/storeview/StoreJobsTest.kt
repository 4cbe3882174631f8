/*
 * Opens the store page for a store id and checks it against the session backend's data. It checks
 * the store name, the item list reached by scrolling, and the item screen that starts when an item
 * is tapped. A second case removes the only stocked item to show the page still renders with
 * nothing left. Both cases open the page through open(), which sets the deep-link and we_care
 * extras to false.
 */
package com.app.tgtg.activities.storeview

import android.content.Intent
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.StoreInformation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LoggedIn
import testing.goOnline
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class StoreJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    /**
     * Only the id is put into StoreInformation, so the activity must load everything else itself;
     * that is why each caller first waits for storeDisplay.
     */
    private fun open(storeId: String): StoreViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreViewActivity::class.java)
            .putExtra("store", StoreInformation(storeId)).putExtra("from_deeplink", false).putExtra("we_care", false)
        return Robolectric.buildActivity(StoreViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun storePageListsItsItemsAndOpensOne() {
        val activity = open("store-1")
        // storeDisplay is set only once the store data has loaded, so reading the name earlier
        // would race with the load.
        idleUntil(30) { activity.storeDisplay != null }
        assertEquals("Bakery North - Norrebrogade", activity.findViewById<TextView>(R.id.tvStoreName).text.toString())
        // the store's items sit below its description, map and contact rows: the user scrolls down to them
        val page = activity.findViewById<RecyclerView>(R.id.rvItemList)
        // Scrolling to the last adapter position makes the outer RecyclerView bind its bottom row,
        // which holds rvStoreList; without it the nested list view never exists.
        page.scrollToPosition(page.adapter!!.itemCount - 1)
        idleUntil { activity.findViewById<RecyclerView>(R.id.rvStoreList) != null }
        val items = activity.findViewById<RecyclerView>(R.id.rvStoreList)
        idleUntil { items.findViewHolderForAdapterPosition(0) != null }
        // The device is online: its network reaches the internet.
        goOnline(activity)
        // The tap happens only after goOnline, so the item row is clicked while a network is
        // present.
        items.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity removes the intent from the queue, so it is read once and kept in
        // started.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ItemViewActivity::class.java.name, started.component!!.className)
        assertEquals("item-1", started.getStringExtra("item_id"))
    }

    @Test
    fun storeWithNothingLeftShowsItsPage() {
        // Removing item-1 from stock leaves store-1 with nothing to sell; this case only checks
        // that the page still loads and shows the store's name.
        session.backend.stock.remove("item-1")
        val activity = open("store-1")
        idleUntil(30) { activity.storeDisplay != null }
        assertEquals("Bakery North - Norrebrogade", activity.findViewById<TextView>(R.id.tvStoreName).text.toString())
    }
}
