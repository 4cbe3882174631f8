package com.app.tgtg.activities.donations

import android.content.Intent
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import api.ApiClient
import app.checkout2.PaymentFragment
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class DonationJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    @Test
    fun donatingTwoOpensDonationSuccess() {
        session.backend.paymentsSucceed = true
        ApiClient.getInstance().service.addVoucher(AddVoucherRequest(session.userId, "welcome")).blockingGet()
        val intent = Intent(RuntimeEnvironment.getApplication(), DonationActivity::class.java).putExtra("itemId", "item-7")
        val activity = Robolectric.buildActivity(DonationActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.btnPositive).performClick()
        val fragments = activity.supportFragmentManager
        idleUntil(30) { (fragments.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?)?.view?.findViewById<Button>(R.id.btnBuy)?.isEnabled == true }
        val checkout = fragments.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        checkout.requireView().findViewById<Button>(R.id.donationTwo).performClick()
        checkout.requireView().findViewById<Button>(R.id.btnBuy).performClick()
        idleUntil(30) { checkout.currentStep == 2 }
        val options = checkout.requireView().findViewById<ListView>(R.id.optionList)
        options.performItemClick(null, (0 until options.adapter.count).first { (options.adapter.getItem(it) as? PaymentMethods)?.paymentType == PaymentType.VOUCHER }, 0)
        idleUntil { (fragments.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment?)?.view?.findViewById<Button>(R.id.btnPay)?.isEnabled == true }
        (fragments.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment).requireView().findViewById<Button>(R.id.btnPay).performClick()
        idleUntil(30) { shadowOf(activity).peekNextStartedActivity() != null }
        val order = session.backend.orders.values.single().order
        assertEquals(2, order.quantity)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DonationSuccessActivity::class.java.name, started.component!!.className)
        assertEquals(order.orderId, started.getStringExtra("RECEIPT_ID"))
        val thanks = Robolectric.buildActivity(DonationSuccessActivity::class.java, started).setup().get()
        assertEquals("Thank you for donating to Food Bank - Copenhagen!", thanks.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun causeWithTwoMealsLeftOffersTwoAndAnUnpricedThird() {
        session.backend.stock["item-7"]!!.available = 2
        val intent = Intent(RuntimeEnvironment.getApplication(), DonationActivity::class.java).putExtra("itemId", "item-7")
        val activity = Robolectric.buildActivity(DonationActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.btnPositive).performClick()
        val fragments = activity.supportFragmentManager
        idleUntil(30) { (fragments.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?)?.view?.findViewById<Button>(R.id.btnBuy)?.isEnabled == true }
        val checkout = (fragments.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment).requireView()
        assertTrue(checkout.findViewById<Button>(R.id.donationTwo).text.isNotEmpty())
        assertEquals("", checkout.findViewById<Button>(R.id.donationThree).text.toString())
    }

    @Test
    fun unknownCauseClosesWithAnError() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DonationActivity::class.java).putExtra("itemId", "no-such-item")
        val activity = Robolectric.buildActivity(DonationActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.generic_err_undefined_error), ShadowToast.getTextOfLatestToast())
    }
}
