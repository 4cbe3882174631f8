/*
 * Exercises the contact-us form and the auto-refund screen against the session's backend. The
 * backend is told to let payments succeed so that real paid orders exist. The first case fills in
 * a bad-order report, attaches a small PNG through the image picker, submits and confirms, then
 * expects a ticket with one picture and the refund offer screen. The second gives an order id the
 * backend does not know and only checks that the form still shows. The third submits a support
 * request directly and follows the refund into the order screen.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import api.ApiClient
import app.feedback.reasons.ContactReason
import app.feedback.reasons.ContactTopic
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import androidx.core.content.FileProvider
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import testing.LoggedIn
import testing.goOnline
import testing.idleUntil
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactUsJobsTest {
    private val session = LoggedIn()
    private val backend = session.backend

    @After
    fun stop() = session.stop()

    /**
     * Taps the positive button of the newest popup window; if no popup was shown, the call throws
     * and the test fails.
     */
    private fun confirmPopup() =
        shadowOf(session.context).latestPopupWindow.contentView.findViewById<View>(R.id.btnPositive).performClick()

    @Test
    fun badOrderReportWithPhotoIsRefundedToOriginalPayment() {
        backend.paymentsSucceed = true
        // FileProvider keeps a static sCache of path mappings keyed by authority. Clearing it
        // makes the provider rebuild them for this test's application instead of reusing an
        // earlier one.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val order = runBlocking {
            val service = ApiClient.getInstance().service
            // The order is paid right after it is created, so the report refers to a paid order.
            service.createOrder("item-1", CreateOrderRequest()).order!!.also { service.payOrder(it.orderId, CreatePaymentRequest()) }
        }
        val entry = ContactUsEntryData(ContactTopic.BAD_ORDER_EXPERIENCE, false, order, false, "order")
        val form = Robolectric.buildActivity(ContactUsActivity::class.java,
            Intent(session.context, ContactUsActivity::class.java).putExtra("entryData", entry)).setup().get()
        idleUntil { form.findViewById<View>(R.id.formScroll).visibility == View.VISIBLE }
        // The spinner's listener is called directly with position 1 and id 1, choosing a sub-topic
        // without opening the dropdown.
        with(form.findViewById<Spinner>(R.id.topicSpinner)) { onItemSelectedListener!!.onItemSelected(this, null, 1, 1) }
        form.findViewById<EditText>(R.id.etMessage).setText("The bread was stale")
        // A real 4x4 RGB PNG is written to the cache dir so the attachment has valid image
        // content.
        val photo = File(form.cacheDir, "photo.png").also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        // Camera and storage permissions are granted up front so the attach flow does not stop at
        // a permission request.
        shadowOf(session.context).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
        shadowOf(form.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Pick" } })
        form.findViewById<View>(R.id.btnAddAttachment).performClick()
        val picker = shadowOf(form).nextStartedActivityForResult
        // The picker must be started for a result with request code 148, and the photo is returned
        // under that same intent through receiveResult.
        assertEquals(148, picker.requestCode)
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        form.findViewById<View>(R.id.btnSubmit).performClick()
        confirmPopup()
        // The first intent started after confirming is consumed without a check; the refund screen
        // is expected to be the one after it.
        shadowOf(form).nextStartedActivity
        idleUntil { shadowOf(form).peekNextStartedActivity() != null }
        assertEquals(1, backend.tickets.single().pictures.size)
        val refund = shadowOf(form).nextStartedActivity
        assertEquals(AutoRefundActivity::class.java.name, refund.component!!.className)
        // The refund offer handed to AutoRefundActivity must list ORIGINAL_PAYMENT among its
        // supported refunding types.
        assertEquals(true, refund.getParcelableExtra<ConsumerSupportResponse>("supportTicketResponse")!!.supportedRefundingTypes!!.contains("ORIGINAL_PAYMENT"))
    }

    @Test
    fun unknownOrderIdOpensAGeneralForm() {
        backend.paymentsSucceed = true
        runBlocking {
            val service = ApiClient.getInstance().service
            service.createOrder("item-1", CreateOrderRequest()).order!!.also { service.payOrder(it.orderId, CreatePaymentRequest()) }
        }
        // message holds no-such-order, which matches no backend order; the case passes if the form
        // still reaches its visible state.
        val entry = ContactUsEntryData(reason = ContactTopic.BAD_ORDER_EXPERIENCE, subReason = ContactReason.LOW_QUALITY, message = "no-such-order")
        val form = Robolectric.buildActivity(ContactUsActivity::class.java,
            Intent(session.context, ContactUsActivity::class.java).putExtra("entryData", entry)).setup().get()
        idleUntil { form.findViewById<View>(R.id.formScroll).visibility == View.VISIBLE }
    }

    @Test
    fun refundToOriginalPaymentReachesTheOrder() {
        backend.paymentsSucceed = true
        val service = ApiClient.getInstance().service
        val (orderId, offer) = runBlocking {
            // The order is created and paid, then a support request is sent straight through the
            // service, pairing the order id with the returned offer.
            val id = service.createOrder("item-1", CreateOrderRequest()).order!!.orderId.also { service.payOrder(it, CreatePaymentRequest()) }
            id to service.submitConsumerSupport(ConsumerSupportRequest(message = "Stale", reason = ContactTopic.BAD_ORDER_EXPERIENCE,
                orderId = id, supportedRefundingTypes = arrayOf("ORIGINAL_PAYMENT")))
        }
        val screen = Robolectric.buildActivity(AutoRefundActivity::class.java,
            Intent(session.context, AutoRefundActivity::class.java).putExtra("supportTicketResponse", offer)).setup().get()
        // The network is reported online after the screen is built and before the refund is
        // requested.
        goOnline(session.context)
        screen.findViewById<View>(R.id.btnPositive).performClick()
        // The wait is first for the backend order to reach FULL_REFUND_INITIATED, then for the
        // confirmation popup to appear.
        idleUntil { backend.orders[orderId]!!.order.state == OrderState.FULL_REFUND_INITIATED }
        idleUntil { shadowOf(session.context).latestPopupWindow?.contentView?.findViewById<View>(R.id.btnPositive) != null }
        confirmPopup()
        // Confirming the popup must leave the refund screen with result code 1002.
        assertEquals(1002, shadowOf(screen).resultCode)
        val order = Robolectric.buildActivity(OrderActivity::class.java,
            Intent(session.context, OrderActivity::class.java).putExtra("ORDERID", orderId)).setup().get()
        // A freshly opened order screen must load the refunded state from the backend.
        idleUntil { order.orderState == OrderState.FULL_REFUND_INITIATED }
    }
}
