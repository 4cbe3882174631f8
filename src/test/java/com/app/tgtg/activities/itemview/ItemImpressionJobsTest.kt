/*
 * Opens ItemViewActivity for item-1 and waits for its impression to reach the local impression
 * table. It then replaces the ItemImpressionManager singleton with a fresh instance built on the
 * session's context. Finally it waits until the backend holds an IMPRESSIONS tracking event for
 * item-1 and the local row is gone.
 */
package com.app.tgtg.activities.itemview

import android.content.Context
import android.content.Intent
import app.tracking.ItemImpressionManager
import app.util.SingletonHolder
import com.app.tgtg.gateway.local.LocalDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class ItemImpressionJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    @Test
    fun shownItemIsStoredAndUploadedByTheManagersTimer() {
        val activity = Robolectric.buildActivity(ItemViewActivity::class.java,
            Intent(session.context, ItemViewActivity::class.java).putExtra("item_id", "item-1")).setup().get()
        // The same local database that the screen writes its impressions into.
        val stored = LocalDatabase.get(activity).impressionDao()
        // getBatch is a suspend call, so it runs blocking inside each check, reading up to 50
        // rows.
        idleUntil { runBlocking { stored.getBatch(50) }.any { it.itemId == "item-1" } }
        // the manager a start makes posts what is stored at once by its timer (each test has a new
        // application; the process-wide manager may keep an earlier one's state)
        SingletonHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(ItemImpressionManager,
            ItemImpressionManager::class.java.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }.newInstance(session.context))
        // The event's data is matched as JSON text containing the item id.
        idleUntil { session.backend.trackingEvents[session.userId].orEmpty().any { it.eventType == "IMPRESSIONS" && it.data.toString().contains("\"itemId\":\"item-1\"") } }
        // The stored row disappearing shows that the upload removed what it sent.
        idleUntil { runBlocking { stored.getBatch(50) }.none { it.itemId == "item-1" } }
    }
}
