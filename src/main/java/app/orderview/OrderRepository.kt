/*
 * Loads, redeems, cancels and marks orders through the backend API, and keeps each fetched order
 * in the local database. Every request goes through call, which validates the token first and,
 * after a successful refresh on HTTP 401, retries once. A network failure falls back to the stored
 * order. A redeem that fails for lack of network is saved locally with a sync flag and queued as
 * unique WorkManager work that needs a connection, and redeemOrders replays those stored redeems.
 * Errors come back inside RepositoryResult or as null, except in checkIfUnredeemed.
 */
package app.orderview

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import api.ApiClient
import app.api.ApiException
import app.gateway.OrderGateway
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.gateway.local.LocalDatabase
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.order.CancelOrderState
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.tasks.RedeemWorker
import com.app.tgtg.tasks.RetryConfig
import java.io.IOException
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

/**
 * The order screen's source: the backend first, the local orders table when offline. A redeem
 * made offline is stored with needsSync and sent later by [RedeemWorker].
 */
class OrderRepository(val context: Context) {

    val database: LocalDatabase = LocalDatabase.getInstance(context)
    private val gateway = OrderGateway(context)

    /**
     * Any failure other than HTTP 401, or a 401 whose refresh returns false, rethrows the first
     * exception. After a good refresh the block runs once more, and a failure there propagates.
     * E.g. an expired token gives 401, the refresh succeeds, and the second call's result is
     * returned.
     */
    private suspend fun <T> call(block: suspend () -> T): T {
        TokenUtil.validateToken()
        return try {
            block()
        } catch (e: Exception) {
            if (!e.isHttpStatus(401) || !TokenUtil.refreshToken()) throw e
            block()
        }
    }

    /**
     * A null order from the server returns null and writes nothing locally. Otherwise the server
     * copy overwrites the stored row.
     */
    private suspend fun remoteOrder(orderId: String): Order? {
        val order = call { ApiClient.getInstance().service.getOrder(orderId).order } ?: return null
        database.orderDao().getOrder(orderId)?.let { local ->
            // A redeem still waiting for sync wins over the server's state.
            if (local.needsSync == true) {
                order.state = OrderState.REDEEMED
                order.needsSync = true
            }
        }
        // Inserted after the pending-redeem check, so the stored row keeps needsSync.
        database.orderDao().insert(order)
        return order
    }

    /**
     * Only a network error (IOException) with a stored copy falls back to Success. E.g. HTTP 404
     * gives an ApiException built from "HTTP_404", with any stored copy attached to the error
     * result.
     */
    suspend fun fetchOrder(orderId: String): RepositoryResult<Order> = try {
        RepositoryResult(RepositoryStatus.Success, remoteOrder(orderId), null)
    } catch (e: Exception) {
        val local = database.orderDao().getOrder(orderId)
        if (local != null && e is IOException) RepositoryResult(RepositoryStatus.Success, local, null)
        else RepositoryResult.error(apiError(e), local)
    }

    /**
     * Same request as fetchOrder.
     */
    suspend fun refreshOrder(orderId: String): RepositoryResult<Order> = fetchOrder(orderId)

    suspend fun fetchTimeSkew() {
        try {
            val result = call { ApiClient.getInstance().service.listActiveOrders(activeOrdersRequest()) }
            // Only the server's current time is kept from the response.
            gateway.saveServerTime(result.currentServerTime)
        } catch (e: Exception) {
            // Without the server the stored skew stays.
        }
    }

    private fun activeOrdersRequest() =
        com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest(
            app.data.local.UserDataManager.getCurrentUser().user.userId
        )

    suspend fun redeemOrder(orderId: String): RepositoryResult<Order> = try {
        call { ApiClient.getInstance().service.redeemOrder(orderId) }
        // The local row is marked redeemed before the fetch again, so a failed fetch still returns
        // the stored order as redeemed.
        database.orderDao().updateState(orderId, OrderState.REDEEMED)
        val order = try {
            remoteOrder(orderId)
        } catch (e: Exception) {
            null
        } ?: database.orderDao().getOrder(orderId)
        RepositoryResult(RepositoryStatus.Success, order, null)
    } catch (e: IOException) {
        // Offline: the redeem is kept locally and sent when the network is back.
        val order = database.orderDao().updateAndGetOrder(orderId, OrderState.REDEEMED, true)
        if (order != null) {
            scheduleRedeemSync()
            RepositoryResult(RepositoryStatus.Success, order, null)
        } else {
            RepositoryResult.error(e, null)
        }
    } catch (e: Exception) {
        // Any other failure: HTTP 409 maps to the code ORDER_NOT_REDEEMABLE, and other HTTP codes
        // map to HTTP_ followed by the code.
        RepositoryResult.error(apiError(e, "ORDER_NOT_REDEEMABLE"), null)
    }

    private fun scheduleRedeemSync() {
        val request = OneTimeWorkRequest.Builder(RedeemWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        // KEEP drops this request while work named "Redeem" is still queued or running, so several
        // offline redeems share one run. Retries back off exponentially from 30 seconds.
        WorkManager.getInstance(context).enqueueUniqueWork("Redeem", ExistingWorkPolicy.KEEP, request)
    }

    /**
     * Sends every redeem stored offline; true when all of them reached the backend.
     */
    suspend fun redeemOrders(): Boolean {
        var success = true
        // Each order is tried on its own, so one failure does not stop the rest.
        database.orderDao().getOrdersToSync().forEach { order ->
            try {
                call { ApiClient.getInstance().service.redeemOrder(order.orderId) }
                database.orderDao().updateNeedSyncBlock(order.orderId, false)
            } catch (e: HttpException) {
                // A server error, or a 401 that call could not refresh, leaves the order flagged
                // for the next run.
                if (e.code() >= 500 || e.code() == 401) {
                    success = false
                } else {
                    // The backend refused it (already redeemed or no longer redeemable): nothing to
                    // resend, so the local copy follows the server.
                    database.orderDao().updateNeedSyncBlock(order.orderId, false)
                }
            } catch (e: Exception) {
                // Network and other errors also leave the flag set.
                success = false
            }
        }
        // maxAttempts is reset to 0 after a run where every redeem got through, and otherwise goes
        // up by one. Starting from 0, two failing runs in a row leave it at 2.
        RetryConfig.maxAttempts = if (success) 0 else RetryConfig.maxAttempts + 1
        return success
    }

    suspend fun cancelOrder(orderId: String): CancelOrderState? = try {
        // Any failure, network errors included, returns null, so callers cannot tell errors apart.
        call { ApiClient.getInstance().service.cancelOrder(orderId, CancelOrderRequest()) }.state
    } catch (e: Exception) {
        null
    }

    suspend fun markNotCollected(orderId: String): RepositoryResult<Order>? = try {
        call { ApiClient.getInstance().service.markOrderNotCollected(orderId) }
        // Success carries whatever the fetch returns, null included. Both branches build a result,
        // so this method never returns null.
        RepositoryResult(RepositoryStatus.Success, remoteOrder(orderId), null)
    } catch (e: Exception) {
        RepositoryResult.error(apiError(e), null)
    }

    /**
     * Run after the redeem window ended: an order still active then was not collected, so it is
     * stored as unredeemed and the order screen asks the user about it.
     */
    suspend fun checkIfUnredeemed(orderId: String) {
        // Errors from the fetch propagate to the caller, unlike in the other methods here.
        val order = remoteOrder(orderId) ?: return
        // remoteOrder has already turned an order with a pending local redeem into REDEEMED; the
        // server's needsSync is checked too.
        if (order.state == OrderState.ACTIVE && order.needsSync != true) {
            database.orderDao().updateState(orderId, OrderState.UNREDEEMED)
        }
    }

    suspend fun fetchUpsellItems(request: ListItemRequest): RepositoryResult<ListItemResponse> = try {
        // Errors come back in the result instead of being thrown.
        RepositoryResult(RepositoryStatus.Success, call { ApiClient.getInstance().service.listItems(request) }, null)
    } catch (e: Exception) {
        RepositoryResult.error(apiError(e), null)
    }

    /**
     * Non-HTTP exceptions pass through unchanged. HTTP 409 uses conflictCode, which is null when
     * none is given, and any other status such as 503 becomes HTTP_503.
     */
    private fun apiError(e: Exception, conflictCode: String? = null): Throwable =
        if (e is HttpException) ApiException(if (e.code() == 409) conflictCode else "HTTP_${e.code()}", e.message(), e)
        else e
}
