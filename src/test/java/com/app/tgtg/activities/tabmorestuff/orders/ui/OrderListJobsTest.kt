package com.app.tgtg.activities.tabmorestuff.orders.ui

import android.app.job.JobScheduler
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import api.ApiClient
import app.orders.OrderListFragment
import app.orders.OrdersFragment
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.gateway.local.LocalDatabase
import app.gateway.OrderGateway
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class OrderListJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    @Test
    fun activeAndPastOrdersAreListedKeptLocallyAndOpenTheOrder() {
        session.backend.paymentsSucceed = true
        val (active, collected) = runBlocking {
            val service = ApiClient.getInstance().service
            listOf("item-1", "item-2").map { item ->
                service.createOrder(item, CreateOrderRequest(1)).order!!.orderId.also { service.payOrder(it, CreatePaymentRequest()) }
            }.also { service.redeemOrder(it[1]) }
        }
        val activity = Robolectric.buildActivity(OrderListView::class.java).setup().get()
        val rows = OrdersFragment.instance.requireView().findViewById<RecyclerView>(R.id.rvOrders)
        idleUntil { rows.findViewHolderForAdapterPosition(0) != null }
        assertFalse(OrdersFragment.instance.helper.showing)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(active, shadowOf(activity).nextStartedActivity.getStringExtra("ORDERID"))

        val local = runBlocking { LocalDatabase.getInstance(session.context).orderDao().getAllOrders() }
        assertEquals(listOf(active), local.map { it.orderId })
        val job = session.context.getSystemService(JobScheduler::class.java).getPendingJob(2)
        assertEquals(active, job!!.extras.getString("ORDER_ID"))

        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val past = OrderListFragment.instance
        idleUntil { past.fastAdapter.adapterItemCount > 0 }
        assertEquals(collected, (past.fastAdapter.getAdapterItem(0) as app.orders.OrderItem).item!!.orderId)

        // offline, the kept order whose pickup has ended is listed as unredeemed
        runBlocking { LocalDatabase.getInstance(session.context).orderDao().insert(local[0].copy(pickupInterval = PickupInterval("2020-01-01T10:00:00Z", "2020-01-01T11:00:00Z"))) }
        session.backend.offline = true
        val kept = runBlocking { OrderGateway(session.context).getActiveOrders() }
        assertEquals(OrderState.UNREDEEMED, kept.single().state)
    }
}
