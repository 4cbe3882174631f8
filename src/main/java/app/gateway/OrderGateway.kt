package app.gateway

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import androidx.work.WorkManager
import app.data.local.AppSettings2 as AppSettings
import app.data.local.UserDataManager
import app.data.local.putLong
import app.util.TokenUtil
import app.util.getAdjustedTimeMillis
import app.util.isHttpStatus
import app.util.logError
import app.util.parseUtcMillis
import api.ApiClient
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.item.requests.Paging
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.tasks.CheckIfUnredeemedJob
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.TimeUnit

/**
 * Wraps the shared local order table and the remote order API: fetched orders are merged into the
 * table, a redeem check is scheduled for each one, and both active and changed orders are worked
 * out from the two sources.
 */
class OrderGateway(val context: Context) {

    /**
     * Obtained once per gateway, and every DAO call below goes through it.
     */
    var database = LocalDatabase.getInstance(context)


    /**
     * A null list returns at once. Each remote order is inserted. If a stored row with the same id
     * still has needsSync set, the remote copy is stored as REDEEMED instead. Example: three
     * remote orders, one matching a flagged local row, gives updated = 1, and the "Redeem" work is
     * kept.
     */
    suspend fun appendToLocalDatabase(data: List<Order>?) {
        if (data == null) return
        var updated = 0

        // load the locally stored orders
        var orders: List<Order> = listOf()
        try {
            // If reading fails, orders stays empty, so every remote order is inserted exactly as
            // received.
            orders = database.orderDao().getAllOrders()
        } catch (e: Throwable) {
            logError(e)
            Log.d("Util", e.cause.toString() + ": ")
        }
        try {
            // One try wraps the whole loop, so a failure on one order skips inserting and
            // scheduling for all the orders after it.
            data.forEach { remoteOrder ->
                orders.forEach { localOrder ->
                    if (localOrder.orderId == remoteOrder.orderId) {
                        // keep the redeemed state of orders that still need syncing
                        if (localOrder.needsSync!!) {
                            updated += 1
                            remoteOrder.state = OrderState.REDEEMED
                            // This clears the flag only on the loaded object; this method does not
                            // store it.
                            localOrder.needsSync = false
                        }
                    }
                }
                // Insertion and scheduling run for every remote order, whether or not it matched a
                // local row.
                database.orderDao().insert(remoteOrder)

                // schedule
                scheduleRedeem(remoteOrder)
            }
        } catch (e: Throwable) {
            logError(e)
            Log.d("Util", e.cause.toString() + ": ")
        }
        if (updated == 0) {
            // no order needed syncing, so the pending "Redeem" work is cancelled
            WorkManager.getInstance(context).cancelUniqueWork("Redeem")
        }
    }

    /**
     * Returns the remote list plus the orders that changed. getActiveOrders runs first and may
     * already have stored the remote rows before the local table is read back.
     */
    suspend fun getActiveAndChangedOrders(): Pair<List<Order>, List<Order>> {
        val remoteOrders = getActiveOrders()
        val localOrders: List<Order> = getLocalOrders()
        val changedOrders: MutableList<Order> = ArrayList()
        localOrders.forEach { localOrder ->
            var added = false

            // A local order found by id in the remote list counts as present. It is flagged only
            // when its pickup interval differs, compared with equals.
            remoteOrders.forEach { remoteOrder ->
                if (localOrder.orderId == remoteOrder.orderId) {
                    // detect collection time change
                    if (localOrder.pickupInterval != remoteOrder.pickupInterval) {

                        // only flag orders whose pickup has not ended yet
                        if (parseUtcMillis(remoteOrder.pickupInterval?.intervalEnd) >= System.currentTimeMillis()) {
                            changedOrders.add(remoteOrder)
                            remoteOrder.hasCollectionTimeChanged = true
                        }
                    }
                    added = true
                }
            }
            // A local order missing from the remote list is treated as a state change.
            if (!added) {
                // only flag orders whose pickup has not ended yet
                if (parseUtcMillis(localOrder.pickupInterval?.intervalEnd) >= System.currentTimeMillis()) {
                    localOrder.hasCollectionStateChanged = true
                    changedOrders.add(localOrder)
                }
                // The missing order is written back with its new flag only when it has nothing
                // pending. A null needsSync throws here, out to the caller.
                if (!localOrder.needsSync!!) {
                    database.orderDao().insert(localOrder)
                }
            }
        }
        return remoteOrders to changedOrders
    }

    /**
     * On success the server offset is saved before storing, so scheduleRedeem sees the new offset.
     * A null result or a null orderList falls back to local orders.
     */
    suspend fun getActiveOrders(): List<Order> {
        try {
            val data = getActiveReceipts()
            if (data != null) {
                saveServerTime(data.currentServerTime)
                appendToLocalDatabase(data.orderList)
            }
            // Any failure from the network or the token calls lands here and returns the stored
            // orders, after the unredeemed marking.
            return data?.orderList ?: getLocalOrders()
        } catch (e: Throwable) {
            // fall back to the locally stored orders
        }
        return getLocalOrders()
    }

    /**
     * The token is validated before the first call. A 401 is retried exactly once, and only if the
     * refresh succeeds. Other errors, a failed refresh, or an error on the retry all reach the
     * caller.
     */
    suspend fun getActiveReceipts(): OrderListResult? {
        val user = UserDataManager.getCurrentUser().user

        TokenUtil.validateToken()

        try {
            return fetchActiveReceipts(user)
        } catch (e: Exception) {
            if (!e.isHttpStatus(401)) throw e
            if (!TokenUtil.refreshToken()) throw e
        }
        return fetchActiveReceipts(user)
    }

    /**
     * Uses the same single 401 retry as getActiveReceipts, but every failure is logged and turned
     * into null. The server time is saved only when a response arrives.
     */
    suspend fun getInactiveOrders(page: Int): OrderListResult? {
        try {
            val user = UserDataManager.getCurrentUser().user
            TokenUtil.validateToken()
            val data = try {
                fetchInactiveOrders(user, page)
            } catch (e: Exception) {
                if (!e.isHttpStatus(401)) throw e
                if (!TokenUtil.refreshToken()) throw e
                fetchInactiveOrders(user, page)
            }
            saveServerTime(data.currentServerTime)
            return data
        } catch (e: Throwable) {
            Log.d("OrderGateway", "$e: ")
        }
        return null
    }

    /**
     * An ACTIVE order with no pickupInterval throws here through the !!. insertAll is called even
     * when no order changed.
     */
    suspend fun getLocalOrders(): List<Order> {
        val orders = database.orderDao().getAllOrders()
        val needsUnredeem: MutableList<Order> = ArrayList()
        orders.forEach { order ->
            if (order.state === OrderState.ACTIVE) {
                // An active order whose pickup end is at or before the server-adjusted now is
                // marked unredeemed here. Only those are written back through insertAll, and the
                // table is then read again so the caller sees the stored rows.
                if (parseUtcMillis(order.pickupInterval!!.intervalEnd) - getAdjustedTimeMillis() <= 0) {
                    order.state = OrderState.UNREDEEMED
                    needsUnredeem.add(order)
                }
            }
        }
        database.orderDao().insertAll(needsUnredeem)

        return database.orderDao().getAllOrders()
    }

    /**
     * A null id fails inside fetchOrder before any request. That error is not a 401, so it is
     * rethrown.
     */
    suspend fun getOrderById(id: String?): Order? {
        TokenUtil.validateToken()

        try {
            return fetchOrder(id).order
        } catch (e: Exception) {
            if (!e.isHttpStatus(401)) throw e
            if (!TokenUtil.refreshToken()) throw e
        }
        return fetchOrder(id).order
    }

    /**
     * With a redeem end that parses to nonzero, a persisted JobScheduler job is scheduled with the
     * order id as extra. Any other case logs an analytics event and schedules nothing.
     */
    fun scheduleRedeem(order: Order) {
        if (order.redeemInterval?.intervalEnd != null) {

            if (parseUtcMillis(order.redeemInterval?.intervalEnd) != 0L) {
                // create extras
                val start = parseUtcMillis(order.redeemInterval?.intervalEnd)
                val now = getAdjustedTimeMillis()
                // Example: an end 10 minutes after the adjusted now gives a delay of 600000 ms and
                // a deadline of 900000 ms. A past end makes the delay negative.
                val delay = start - now

                val extras = PersistableBundle()
                extras.putString("ORDER_ID", order.orderId)

                val jobBuilder = JobInfo
                    .Builder(2, ComponentName(context, CheckIfUnredeemedJob::class.java))
                    .setPersisted(true)
                    .setExtras(extras)
                    .setMinimumLatency(delay)
                    .setOverrideDeadline(delay + TimeUnit.MINUTES.toMillis(5))

                // schedule a check in 5 mins after redeem time has ended
                val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                jobScheduler.schedule(jobBuilder.build())
                return
            }
        }
        // Reached when the redeem end is missing or parses to 0.
        val firebase = FirebaseAnalytics.getInstance(context)
        val args = Bundle()
        args.putString("order_id", order.orderId)
        firebase.logEvent("early_redeem", args)
    }

    /**
     * Determines what the time is according to the server. It stores the diff between
     * local time and server time so any request than need to calculate local time
     * will use server time diff.
     */
    fun saveServerTime(serverTime: String?) {
        // A null time leaves the stored offset unchanged.
        if (serverTime == null) return
        val now: Long = System.currentTimeMillis()
        val time: Long = parseUtcMillis(serverTime)
        // Example: a device clock of 10:00:05 against a server time of 10:00:00 stores 5000 ms.
        val diff = now - time

        val sp: SharedPreferences = AppSettings.settings
        sp.putLong("timeScrew", diff)
    }

    /**
     * Each fetch helper creates and registers an ApiClient with logging and token injection when
     * none exists yet, and otherwise reuses the registered one.
     */
    private suspend fun fetchActiveReceipts(user: UserData): OrderListResult? {
        val api = if (ApiClient.getInstance() == null) ApiClient(
            enableLogging = true,
            enableTokenInjection = true,
        ).let {
            ApiClient.setInstance(instance = it)
            ApiClient.getInstance()
        } else ApiClient.getInstance()

        // The service may return null, which getActiveOrders treats as "use local orders".
        val result = api!!.service.listActiveOrders(ListActiveOrdersRequest(user.userId))

        return result
    }

    private suspend fun fetchInactiveOrders(user: UserData, offset: Int): OrderListResult {
        val api = if (ApiClient.getInstance() == null) ApiClient(
            enableLogging = true,
            enableTokenInjection = true,
        ).let {
            ApiClient.setInstance(instance = it)
            ApiClient.getInstance()
        } else ApiClient.getInstance()

        // The page argument is passed as the Paging offset.
        val rq = ListOrdersRequest(user.userId, Paging(offset = offset))

        return api!!.service.listInactiveOrders(rq)
    }

    private suspend fun fetchOrder(id: String?): OrderResult {
        val api = if (ApiClient.getInstance() == null) ApiClient(
            enableLogging = true,
            enableTokenInjection = true,
        ).let {
            ApiClient.setInstance(instance = it)
            ApiClient.getInstance()
        } else ApiClient.getInstance()

        return api!!.service.getOrder(orderId = id!!)
    }
}
