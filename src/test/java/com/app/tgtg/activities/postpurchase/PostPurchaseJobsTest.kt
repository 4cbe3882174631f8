/*
 * Drives the purchase success screen from start to finish against the session's backend. A real
 * order is created first so that its id can serve as the receipt id. The screen then works through
 * the two prompts named in DESTINATIONS, email and then phone, and each is answered through the
 * shared positive button. The results are checked in the backend's stored receipt mails and user
 * records.
 */
package com.app.tgtg.activities.postpurchase

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.LoggedIn
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class PostPurchaseJobsTest {
    private val session = LoggedIn()

    @After
    fun stop() = session.stop()

    @Test
    fun promptsSendTheReceiptAndSaveThePhoneNumber() {
        // runBlocking makes the suspend createOrder call finish before the screen opens, and !!
        // fails the test if the backend returns no order.
        val orderId = runBlocking { ApiClient.getInstance().service.createOrder("item-2", CreateOrderRequest(1)) }.order!!.orderId
        val intent = Intent(RuntimeEnvironment.getApplication(), PurchaseSuccessActivity::class.java)
            .putExtra("RECEIPT_ID", orderId).putExtra("SHARING_URL", orderId)
            .putStringArrayListExtra("DESTINATIONS", arrayListOf("EMAIL_PROMPT", "PHONE_PROMPT"))
        val activity = Robolectric.buildActivity(PurchaseSuccessActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.btnPositive).performClick()

        // This second tap still has an empty email field, so the screen must reject it and show
        // tvError.
        activity.findViewById<Button>(R.id.btnPositive).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.tvError).visibility)
        activity.findViewById<EditText>(R.id.tfEmail).setText("receipts@example.com")
        activity.findViewById<Button>(R.id.btnPositive).performClick()
        // The phone field exists only after the email prompt accepts the address, so reaching this
        // point means the receipt mail was already sent.
        idleUntil(30) { activity.findViewById<EditText>(R.id.etPhoneNumber) != null }
        assertEquals("receipts@example.com", session.backend.receiptMails[orderId])

        activity.findViewById<EditText>(R.id.etPhoneNumber).setText("12345678")
        activity.findViewById<Button>(R.id.btnPositive).performClick()
        // The screen finishes only after the phone step, so once isFinishing is true the backend
        // must hold the new mobile number.
        idleUntil(30) { activity.isFinishing }
        assertEquals("12345678", session.backend.users[session.userId]!!.mobile)
    }
}
