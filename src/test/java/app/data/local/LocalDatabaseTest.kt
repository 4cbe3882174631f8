package app.data.local

import app.tracking.ContextType
import app.tracking.Impression
import appdata.BioData
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.gateway.local.LocalDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {
    // each test has a new application; the database singleton would keep an earlier test's rows
    private val db = LocalDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        .let { LocalDatabase.getInstance(RuntimeEnvironment.getApplication()) }

    private fun impression(itemId: String) =
        Impression("1", "utc", "local", itemId, ContextType.LIST, 3, null, 1, null, null, null, null, "Android", "1", "Store")

    @Test
    fun impressionsStayUntilTheBatchIsDeleted() = runBlocking {
        val dao = db.impressionDao()
        dao.insertAll(listOf(impression("a"), impression("b")))
        val batch = dao.getBatch(10)
        assertEquals(listOf("a", "b"), batch.mapNotNull { it.itemId }.sorted())
        assertEquals(ContextType.LIST, batch[0].contextType)
        assertEquals(2, dao.getImpressions(10).size)
        dao.delete(batch)
        assertEquals(0, dao.getImpressions(10).size)
    }

    @Test
    fun bioDataIsReadAndDeletedByCardId() = runBlocking {
        val source = db.bioDataSource()
        source.insertOne(BioData("card1", "secret1"))
        assertEquals("secret1", source.getData("card1"))
        source.delete("card1")
        assertNull(source.getData("card1"))
    }

    @Test
    fun orderStateAndSyncFlagChangeTogether() = runBlocking {
        val dao = db.orderDao()
        dao.insertAll(listOf(Order(orderId = "o1", state = OrderState.ACTIVE, storeName = "Bakery"), Order(orderId = "o2")))
        assertEquals(1, dao.updateState("o1", OrderState.CANCELLED))
        assertEquals(0, dao.updateState("missing", OrderState.CANCELLED))
        dao.updateNeedSyncAndMarkAsUsed("o2", OrderState.COMPLETED, true)
        assertEquals(listOf("o2"), dao.getOrdersToSync().map { it.orderId })
        val first = dao.getOrder("o1")!!
        assertEquals(OrderState.CANCELLED, first.state)
        assertEquals("Bakery", first.storeName)
        assertNull(dao.updateAndGetOrder("missing", OrderState.ACTIVE, false))
        dao.deleteOrder("o1")
        assertEquals(listOf("o2"), dao.getAllOrders().map { it.orderId })
    }
}
