package com.app.tgtg.activities.wecare

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.activities.storeview.StoreViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class WeCareJobsTest {
    private val session = LoggedIn()

    /**
     * Each test builds its own session, which starts a backend, and this stops it so the next test
     * starts fresh.
     */
    @After
    fun stop() = session.stop()

    @Test
    fun listShowsOnlyWeCareStoresNearbyWithPriceAndPickupAndOpensTheStore() {
        // The permission and the last known location are set before the activity is built, because
        // setup() runs its creation and resume right away.
        shadowOf(session.context).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        val system = session.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.6761; longitude = 12.5683; time = 1 })
        val activity = Robolectric.buildActivity(WeCareActivity::class.java).setup().get()
        // Items come from the backend asynchronously, so the test waits instead of reading the
        // adapter straight after setup.
        idleUntil { activity.adapter.items.isNotEmpty() }
        assertEquals(listOf("Green Grocer"), activity.adapter.items.map { (it as com.app.tgtg.model.remote.item.response.Item).store.storeName })
        val list = activity.findViewById<RecyclerView>(R.id.itemList)
        // Robolectric does no layout by itself. Measuring the list and laying it out into a 1000
        // by 2000 box creates the view holder for position 0, which
        // findViewHolderForAdapterPosition would otherwise give as null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("DKK40.00", row.findViewById<TextView>(R.id.tvPrice).text.toString())
        // Only the separator between the two times is checked, so the actual times may vary with
        // the clock.
        assertTrue(row.findViewById<TextView>(R.id.tvPickupTimes).text.contains(" - "))
        row.performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(StoreViewActivity::class.java.name, store.component!!.className)
        assertEquals("store-2", store.getStringExtra("store_id"))
    }
}
