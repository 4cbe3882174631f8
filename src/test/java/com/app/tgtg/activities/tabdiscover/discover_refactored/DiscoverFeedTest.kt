/*
 * Builds the discover view model by hand from repositories over the real API service, with a fixed
 * chosen location. It then asks the model to load buckets and inspects the rows it publishes. The
 * expected rows are the location row first, Favorites as the first bucket, and at least one bucket
 * with items. It also checks that the no-location state stays false. Both repositories share one
 * LocationManager and the UserDataManager singleton.
 */
package com.app.tgtg.activities.tabdiscover.discover_refactored

import api.ApiClient
import app.data.local.AppSettings2
import app.data.local.LocationManager
import app.data.local.UserDataManager
import app.discover.rows.LocationRow
import app.discover4.ItemRepository
import app.discover4.UserRepository
import app.gateway.OrderGateway
import app.tracking.AnalyticsTracker
import com.app.tgtg.model.remote.discover.response.ItemBucket
import m5.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.LoggedIn

@RunWith(RobolectricTestRunner::class)
class DiscoverFeedTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    @Test
    fun feedShowsLocationRowThenTheBucketsAroundTheChosenPlace() {
        val context = session.context
        val service = ApiClient.getInstance().service
        // The place is written to AppSettings2 before any repository is built, so the load reads
        // this chosen location.
        AppSettings2.setLocationName("Selected location")
        AppSettings2.setLocation(55.6761, 12.5683)

        val locations = LocationManager(context)
        val users = UserRepository(service, locations, OrderGateway(context), UserDataManager)
        val items = ItemRepository(service, users, OrderGateway(context), locations, UserDataManager, UserSession.INSTANCE)
        val viewModel = DiscoverViewModel(items, users, UserDataManager, AnalyticsTracker)

        viewModel.loadBuckets(true)
        // The loop polls for up to 10 seconds, idling the main looper so posted LiveData values
        // are delivered. It sleeps 20 ms between tries so other threads get time. If the deadline
        // passes with no value, the !! below fails the test.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.itemsLive.value == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        val rows = viewModel.itemsLive.value!!
        assertTrue(rows[0] is LocationRow)
        // filterIsInstance drops the location row and any non-bucket rows, so first() is the first
        // bucket in feed order.
        val buckets = rows.filterIsInstance<ItemBucket>()
        assertEquals("Favorites", buckets.first().bucketId)
        assertTrue(buckets.any { !it.items.isNullOrEmpty() })
        assertEquals(false, viewModel.hasNoLocationState.value)
    }
}
