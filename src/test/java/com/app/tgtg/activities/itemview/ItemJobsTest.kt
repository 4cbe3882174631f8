package com.app.tgtg.activities.itemview

import android.content.Intent
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import app.checkout2.PaymentFragment
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.model.remote.order.OrderState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class ItemJobsTest {
    private val session = LoggedIn()
    private val backend = session.backend

    @After
    fun stop() = session.stop()

    private fun open(itemId: String): ItemViewActivity {
        val activity = Robolectric.buildActivity(ItemViewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ItemViewActivity::class.java)
                .putExtra("item_id", itemId).putExtra("enter_from", "discover")
                .putExtra("resumePaymentFlow", false).putExtra("isFromDeeplink", false)).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.bottomTitle).text.isNotEmpty() }
        return activity
    }

    /** Reserves two of item-2 and opens the first payment method the list offers. */
    private fun reserveTwo(): PaymentFragment {
        val activity = open("item-2")
        activity.findViewById<Button>(R.id.actionButton).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("CHECKOUT")?.view != null }
        val checkout = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        val sheet = checkout.requireView()
        sheet.findViewById<Button>(R.id.btnAllergensPositive).performClick()
        idleUntil { sheet.findViewById<Button>(R.id.btnBuy).isEnabled }
        sheet.findViewById<android.view.View>(R.id.ivIncreaseQuantity).performClick()
        assertEquals("2", sheet.findViewById<TextView>(R.id.tvSelectedQuantity).text.toString())
        sheet.findViewById<Button>(R.id.btnBuy).performClick()
        val options = sheet.findViewById<ListView>(R.id.optionList)
        idleUntil { checkout.currentStep == 2 }
        options.performItemClick(null, 0, 0)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment")?.view != null }
        val payment = activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment
        payment.requireView().findViewById<Button>(R.id.btnPay).performClick()
        return payment
    }

    @Test
    fun itemDetailShowsTheItem() {
        val activity = open("item-2")
        assertEquals("Green Grocer", activity.findViewById<TextView>(R.id.bottomTitle).text.toString())
        assertEquals("Fruit and vegetables", activity.findViewById<TextView>(R.id.bottomSubtitle).text.toString())
    }

    @Test
    fun refusedPaymentLeavesTheOrderUnpaid() {
        val payment = reserveTwo()
        val refused = payment.getString(R.string.generic_err_undefined_error)
        idleUntil(30) { ShadowToast.getTextOfLatestToast() == refused }
        assertEquals(OrderState.CREATED, backend.orders.values.single().order.state)
        assertEquals(2, backend.orders.values.single().order.quantity)
        assertNull(shadowOf(payment.requireActivity()).nextStartedActivity)
    }

    @Test
    fun acceptedPaymentOpensPurchaseSuccess() {
        backend.paymentsSucceed = true
        val payment = reserveTwo()
        val activity = payment.requireActivity()
        idleUntil(30) { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PurchaseSuccessActivity::class.java.name, started.component!!.className)
        val order = backend.orders.values.single().order
        assertEquals(OrderState.ACTIVE, order.state)
        assertEquals(order.orderId, started.getStringExtra("RECEIPT_ID"))
    }
}
