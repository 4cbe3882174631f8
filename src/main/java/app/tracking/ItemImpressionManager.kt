/*
 * Records on-screen item views as impressions in a local database and uploads them in batches.
 * checkViewForImpression checks that a view is mostly visible, marks its key in seenItems, checks
 * again 300 ms later, and then calls addImpression to insert a row tagged with a session stamp.
 * The init block starts a timer that every 20 seconds runs FlushTask, which calls postImpressions:
 * it reads up to 50 rows, passes them to postBatch, and deletes them only when postBatch returns
 * true. Every coroutine runs on Dispatchers.Main under one Job. Once a post fails,
 * postingSuspended stays set for the rest of this instance's life.
 */
package app.tracking

import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import api.ApiClient
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import kotlinx.coroutines.delay
import app.data.local.saveLong
import app.util.SingletonHolder
import app.util.TokenUtil
import app.util.getLocalTimestamp
import app.util.getUtcTimestamp
import app.util.isHttpStatus
import app.util.recordException
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.item.requests.TrackingEventRequest
import com.app.tgtg.model.remote.item.requests.TrackingEventsRequest
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.util.Timer
import kotlin.coroutines.CoroutineContext

/**
 * The constructor is private, so instances come only through the companion holder.
 */
class ItemImpressionManager private constructor(val context: Context) : CoroutineScope {
    private var job: Job = Job()
    /**
     * Set only by the catch in postBatch and never cleared here. After it is set, postBatch always
     * returns false, so no rows are deleted and stored impressions keep building up.
     */
    private var postingSuspended = false
    /**
     * Keys are the item id followed by the context string, or by nothing when the context is null.
     * For example, id "42" with context "home" gives "42home".
     */
    val seenItems: MutableMap<String, Item> = mutableMapOf()

    // A view counts as seen when at least 80% of its area is on screen
    private fun isViewVisible(view: View?): Boolean {
        // This is compared with the truncated integer percentage, so 79.9% becomes 79 and fails.
        val percVisible = 80.0
        if ((view != null) && (view.isShown)) {
            val topLocation = Rect()
            view.getGlobalVisibleRect(topLocation);

            var r = Rect()
            view.getGlobalVisibleRect(r)
            // Visible area divided by full area. A 100x200 view showing 100x170 gives 85. A
            // zero-sized view gives 0/0 = NaN, which toInt turns into 0, so it counts as not
            // visible.
            val intersectionPercentage: Double =
                (100 * (r.width() * r.height()).toDouble() / (view.width * view.height).toDouble());

            return intersectionPercentage.toInt() >= percVisible;
        } else {
            return false
        }
    }

    fun removeImpression(item: DiscoverItem, context: String?) {
        if (item !is Item)
            return
        // Throws if the id is null. Dropping the key lets a later call count the item again.
        this.seenItems.remove(item.information.itemId!! + (context ?: ""))
    }

    fun checkViewForImpression(
        item: Item,
        preferredChild: View?,
        cnt: ContextType,
        itemIdx: Int,
        totalItems: Int,
        context: String?,
    ) {
        // The id is needed both for the key and for the stored impression.
        if (item.information.itemId == null)
            return

        val contextString = item.information.itemId!! + (context ?: "")
        // This also skips items whose check is still in its 300 ms wait, because they are marked
        // before the delay.
        if (contextString in seenItems) {
            return
        }

        launch {
            if (isViewVisible(preferredChild)) {
                // The key is marked before the delay so that repeated scroll callbacks do not
                // start a second check.
                seenItems[contextString] = item

                // Only count the impression if the view is still visible after a short delay
                delay(300)
                if (isViewVisible(preferredChild)) {
                    addImpression(item, cnt, context, itemIdx, totalItems, null)

                } else {
                    // The key is unmarked so the item can qualify when it scrolls back into view.
                    removeImpression(item, context)
                }
            }
        }
    }

    /**
     * Callers can also use this directly with a deep-link id; checkViewForImpression always passes
     * null.
     */
    fun addImpression(item: Item, cnt: ContextType, context: String?, itemIdx: Int, totalItems: Int, itemDlGuid: String?) {
        Log.d("ItemImpressionManager", "Adding Impression: ${item.store.storeNameAndBranch}, (${cnt.name}) deeplink:$itemDlGuid")
        launch {
            val db = LocalDatabase.get(this@ItemImpressionManager.context).impressionDao()
            var sessionUnixTime = AppSettings2.appsettings.getLong("session", 0)
            val currentUnixTime = System.currentTimeMillis()
            // Start a new session when none exists or the last one is at least 10 minutes old
            if ((sessionUnixTime == 0L) || (currentUnixTime - sessionUnixTime >= 10 * 60 * 1000)) {
                sessionUnixTime = currentUnixTime
                AppSettings2.appsettings.saveLong("session", sessionUnixTime)
            }
            val impression = Impression(
                sessionUnixTime.toString(),
                getUtcTimestamp(),
                getLocalTimestamp(),
                item.information.itemId!!,
                cnt,
                item.itemsAvailable,
                context,
                itemIdx,
                totalItems,
                item.information.coverPicture.pictureId,
                item.information.logoPicture.pictureId,
                itemDlGuid,
                if (AppSettings2.appsettings.getBoolean("_googlePlayAvailable", false)) "Android" else "Huawei",
                "22.3.1",
                item.store.storeNameAndBranch
            )
            db.insert(impression)
        }

    }

    suspend fun postBatch(batch: List<Impression>): Boolean {
        if (!UserDataManager.hasCurrentUser()) {
            return false;
        } else if (batch.isEmpty()) {
            return false
        } else if (postingSuspended) {
            return false
        }
        try {
            // Rows that fail to serialize are left out of the request but stay in the batch. A
            // successful post therefore deletes them too.
            val converted: List<TrackingEventRequest> = batch.mapNotNull { item ->
                val impression = try {
                    Json.encodeToJsonElement(Impression.serializer(), item)
                } catch (e: SerializationException) {
                    e.recordException()
                    null
                } ?: return@mapNotNull null
                return@mapNotNull TrackingEventRequest(
                    "IMPRESSIONS",
                    impression,
                    item.utcTimestamp,
                    item.localTimestamp
                )
            }
            // When nothing could be converted, returning true lets postImpressions delete the
            // unsendable rows, so they do not come back in every batch.
            if (converted.isEmpty()) {
                return true
            }
            TokenUtil.validateToken()
            try {
                if (ApiClient.instance == null) {
                    ApiClient.instance = ApiClient(true, true)
                }
                ApiClient.instance!!.service.sendTrackingEvents(TrackingEventsRequest(UserDataManager.getUser().userId, converted))
            } catch (e: Exception) {
                // On 401 refresh the token once and retry
                if (e.isHttpStatus(401)) {
                    // The request is retried once after a refresh. A second failure, or a failed
                    // refresh, goes to the outer catch.
                    if (TokenUtil.refreshToken()) {
                        if (ApiClient.instance == null) {
                            ApiClient.instance = ApiClient(true, true)
                        }
                        ApiClient.instance!!.service
                            .sendTrackingEvents(
                                TrackingEventsRequest(
                                    UserDataManager.getUser().userId,
                                    converted
                                )
                            )
                    } else {
                        throw e
                    }
                } else {
                    throw e
                }
            }
            Log.d("ItemImpressionManager", "POST: Success")

            return true;
        } catch (e: Throwable) {
            // Stop posting and keep the batch stored locally
            postingSuspended = true
            e.recordException()
            Log.e("ItemImpressionManager", "API error", e)
            // The batch is written back through updateAll rather than deleted.
            val db = LocalDatabase.get(context).impressionDao()
            db.updateAll(batch)
        }

        return false;

    }



    init {
        // The timer thread is not a daemon. The first run happens at once, then every 20 000 ms.
        val t = Timer("postImpressions", false)
        t.scheduleAtFixedRate(FlushTask(this), 0, 20000)
    }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    companion object: SingletonHolder<ItemImpressionManager, Context>(::ItemImpressionManager)

}

/**
 * Posts one batch of the stored impressions and deletes it once it was sent; a failed post keeps
 * it for the next run.
 */
suspend fun postImpressions(manager: ItemImpressionManager) {
    val db = LocalDatabase.get(manager.context).impressionDao()
    val batch = db.getBatch(50)
    if (manager.postBatch(batch)) {
        db.delete(batch)
    }
}
