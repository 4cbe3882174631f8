/*
 * Room data access for cached orders in the orderentity table, keyed by orderId. Besides whole-row
 * inserts, updates and deletes, it offers single-column updates and two transactional helpers that
 * set an order's state and needsSync flag together, one through column queries and one through
 * read-modify-write.
 */
package app.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState

@Dao
interface DaoOrder {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(order: Order)

    @Update
    suspend fun update(order: Order)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(orders: List<Order>?)

    @Query(
        "UPDATE orderentity " +
            "SET state = :state " +
            "WHERE orderId = :orderId",
    )
    /**
     * Returns the number of rows changed, so 0 means no order had that id.
     */
    suspend fun updateState(
        orderId: String,
        state: OrderState,
    ): Int

    @Query("DELETE FROM orderentity WHERE orderId = :orderId")
    suspend fun deleteOrder(orderId: String?)

    @Query("SELECT * FROM orderentity")
    suspend fun getAllOrders(): List<Order>

    /**
     * Room stores booleans as integers, so 1 selects the orders flagged for sync.
     */
    @Query("SELECT * FROM orderentity WHERE needsSync = 1")
    suspend fun getOrdersToSync(): List<Order>

    @Delete
    suspend fun delete(order: Order)

    @Query("DELETE FROM orderentity")
    suspend fun clearAll()

    @Query("SELECT * FROM orderentity WHERE orderId = :orderId")
    suspend fun getOrder(orderId: String): Order?

    @Transaction
    suspend fun updateNeedSyncAndMarkAsUsed(
        orderId: String,
        state: OrderState,
        needsSync: Boolean,
    ) {
        // Both column updates run inside one transaction, so a failure in either leaves neither
        // applied; an unknown orderId changes nothing.
        updateNeedSyncBlock(orderId, needsSync)
        updateState(orderId, state)
    }

    @Query("UPDATE orderentity SET needsSync = :needsSync WHERE orderId = :orderId")
    suspend fun updateNeedSyncBlock(
        orderId: String,
        needsSync: Boolean,
    )

    @Transaction
    suspend fun updateAndGetOrder(
        orderId: String,
        state: OrderState,
        needsSync: Boolean,
    ): Order? {
        // Returns null and writes nothing when no row matches; otherwise the returned object
        // already carries the new state and needsSync.
        val order = getOrder(orderId)
        if (order != null) {
            order.state = state
            order.needsSync = needsSync
            update(order)
        }
        return order
    }
}
