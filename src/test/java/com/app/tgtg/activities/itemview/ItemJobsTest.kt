package com.app.tgtg.activities.itemview

import android.content.Intent
import android.net.Uri
import android.app.Activity
import android.hardware.biometrics.BiometricManager
import app.data.local.AppSettings2
import keystore.AndroidKeyStoreProvider
import backend.StandInBackend
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import com.google.android.gms.wallet.GooglePaySheetActivity
import com.braintreepayments.api.ThreeDSecureActivity
import com.braintreepayments.cardform.view.CardForm
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import androidx.core.view.children
import app.rating.WaitThirdPartyDialog
import com.adyen.checkout.redirect.RedirectComponent
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import org.junit.Assert.assertTrue
import api.ApiClient
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import androidx.biometric.BiometricPrompt
import app.callbacks.StorageHelper
import com.adyen.checkout.card.CardView
import com.adyen.checkout.components.ui.view.AdyenTextInputEditText
import com.app.tgtg.model.remote.payment.CardStatus
import org.robolectric.android.controller.ActivityController
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import app.checkout2.PaymentFragment
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.model.remote.item.StoreInformation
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

    private lateinit var screen: ActivityController<ItemViewActivity>

    private fun open(itemId: String): ItemViewActivity {
        screen = Robolectric.buildActivity(ItemViewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ItemViewActivity::class.java)
                .putExtra("item_id", itemId).putExtra("enter_from", "discover")
                .putExtra("resumePaymentFlow", false).putExtra("isFromDeeplink", false)).setup()
        val activity = screen.get()
        idleUntil { activity.findViewById<TextView>(R.id.bottomTitle).text.isNotEmpty() }
        return activity
    }

    /** Reserves [quantity] of item-2 and opens the payment sheet of [type], or of the first method the list offers. */
    private fun openPayment(type: PaymentType? = null, quantity: Int = 1): PaymentFragment {
        val activity = open("item-2")
        activity.findViewById<Button>(R.id.actionButton).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("CHECKOUT")?.view != null }
        val checkout = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        val sheet = checkout.requireView()
        sheet.findViewById<Button>(R.id.btnAllergensPositive).performClick()
        idleUntil { sheet.findViewById<Button>(R.id.btnBuy).isEnabled }
        repeat(quantity - 1) { sheet.findViewById<android.view.View>(R.id.ivIncreaseQuantity).performClick() }
        assertEquals("$quantity", sheet.findViewById<TextView>(R.id.tvSelectedQuantity).text.toString())
        sheet.findViewById<Button>(R.id.btnBuy).performClick()
        val options = sheet.findViewById<ListView>(R.id.optionList)
        val payment = { activity.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment? }
        // A saved card is the default method, which Buy pays with directly.
        idleUntil { checkout.currentStep == 2 || payment() != null }
        if (payment() == null) options.performItemClick(null, (0 until options.adapter.count).first { type == null || (options.adapter.getItem(it) as? PaymentMethods)?.paymentType == type }, 0)
        idleUntil { payment()?.view != null && payment()!!.paymentStarted }
        shadowOf(Looper.getMainLooper()).idle()
        return payment()!!
    }

    /** A card the provider keeps for the user, offered first by the backend. */
    private fun saveCard(type: PaymentType, provider: String = "ADYEN") = PaymentMethods(type, provider, "${provider.lowercase()}SavedPaymentMethod", "card-1",
        CardStatus.ACTIVE, "1111", """{"type":"${if (type == PaymentType.BCMCCARD) "bcmc" else "scheme"}","id":"card-1","brand":"${if (type == PaymentType.BCMCCARD) "bcmc" else "visa"}",""" +
            """"lastFour":"1111","expiryMonth":"03","expiryYear":"2030","supportedShopperInteractions":["Ecommerce"]}""")
        .also { backend.savedCards.getOrPut(session.userId) { mutableListOf() } += it }
        .also { if (provider == "BRAINTREE") backend.gatewayCards["card-1"] = StandInBackend.GatewayCard(session.userId, "4000000000001111", "03", "2030") }

    private fun header(payment: PaymentFragment) = payment.requireView().findViewById<TextView>(R.id.tvHeader).text.toString()

    private fun payButton(payment: PaymentFragment) = payment.requireView().findViewById<Button>(R.id.btnPay)

    private fun reserveTwo(): PaymentFragment {
        ApiClient.getInstance().service.addVoucher(AddVoucherRequest(session.userId, "welcome")).blockingGet()
        return openPayment(PaymentType.VOUCHER, quantity = 2).also { pay(it) }
    }

    /** The bank's page that the payment sheet sends the shopper to. */
    private fun bankPage(): String {
        val activity = screen.get()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity.dataString!!
    }

    /** Comes back from the bank's page to the item screen, which the payment sheet pays on. */
    private fun returnFromBank() =
        screen.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(RedirectComponent.getReturnUrl(screen.get()) + "?redirectResult=bank-ok")))

    private fun <T : View> View.first(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.first(type) }

    private fun pay(payment: PaymentFragment) {
        val pay = payment.requireView().findViewById<Button>(R.id.btnPay)
        idleUntil { pay.isEnabled }
        pay.performClick()
    }

    @Test
    fun soldOutItemShowsItsDetailsAndSoldOutStateAndItsAddressOpensTheStore() {
        backend.stock["item-2"]!!.available = 0
        val activity = open("item-2")
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("Fruit and vegetables", text(R.id.bottomSubtitle))
        assertEquals("DKK40.00", text(R.id.bottomInfo))
        assertTrue(text(R.id.footerSubtitle).contains(" - "))
        assertEquals("4.0 / 5", text(R.id.ratingValue))
        assertEquals(activity.getString(R.string.item_view_directions_packaging_must_bring_bag), text(R.id.packagingText))
        assertEquals("A mixed bag of produce that must go today.", text(R.id.description))
        assertEquals(activity.getString(R.string.discover_sold_out_title), text(R.id.statusText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.whatYouWillGetSection).visibility)
        // the favourite tooltip fades in, then out again, lifted, and is hidden
        val tooltip = activity.findViewById<View>(R.id.favoriteTooltip)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(0f, tooltip.alpha)
        assertEquals(-40f, tooltip.translationY)
        assertEquals(View.GONE, tooltip.visibility)
        activity.findViewById<View>(R.id.storeInfoLayout).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(StoreViewActivity::class.java.name, store.component!!.className)
        assertEquals("store-2", store.getParcelableExtra<StoreInformation>("store")!!.store_id)
    }

    @Test
    fun soldOutItemOfAStoreWithoutCoordinatesClearsItsSpinner() {
        backend.stock["item-2"]!!.available = 0
        backend.stock["item-2"]!!.store.info.storeLocation.latLngInfo = null
        val activity = open("item-2")
        assertEquals(false, activity.viewModel.loading.value)
    }

    @Test
    fun refusedPaymentLeavesTheOrderUnpaid() {
        val payment = reserveTwo()
        assertEquals("Voucher DKK80.00", header(payment))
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

    @Test
    fun mbWayWaitsForTheShopperAndCancellingAbortsTheOrder() {
        backend.users[session.userId]!!.country = "PT"
        val payment = openPayment(PaymentType.MBWAY)
        val phone = payment.requireView().findViewById<View>(R.id.paymentUis).first(AdyenTextInputEditText::class.java)!!
        phone.setText("9")
        shadowOf(Looper.getMainLooper()).idle()
        // The component finds the number invalid: Pay stays off.
        assertTrue(!payButton(payment).isEnabled)
        phone.setText("912345678")
        pay(payment)
        val manager = payment.parentFragmentManager
        idleUntil { (manager.findFragmentByTag("WaitThirdPartyDialog") as WaitThirdPartyDialog?)?.view != null }
        val waiting = manager.findFragmentByTag("WaitThirdPartyDialog") as WaitThirdPartyDialog
        assertEquals(OrderState.CREATED, backend.orders.values.single().order.state)
        waiting.requireView().findViewById<Button>(R.id.btnCancel).performClick()
        shadowOf(session.context).latestPopupWindow.contentView.findViewById<View>(R.id.btnNegative).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(!waiting.isAdded && payment.isCancelable)
        payment.requireView().findViewById<Button>(R.id.btnCancel).performClick()
        idleUntil { !payment.isAdded }
        assertEquals(OrderState.USER_ABORTED, backend.orders.values.single().order.state)
        assertEquals(4, backend.stock["item-2"]!!.available)
    }

    @Test
    fun idealPaysAtTheChosenBankAndReturnsToPurchaseSuccess() {
        backend.users[session.userId]!!.country = "NL"
        backend.paymentsSucceed = true
        val payment = openPayment(PaymentType.IDEAL)
        payment.requireView().findViewById<View>(R.id.paymentUis).first(Spinner::class.java)!!.setSelection(1)
        pay(payment)
        assertTrue(bankPage().startsWith(backend.url + "bank/ideal/"))
        returnFromBank()
        awaitPurchaseSuccess()
        assertEquals(OrderState.ACTIVE, backend.orders.values.single().order.state)
    }

    @Test
    fun googlePayPaysWithTheTokenOfTheWalletsCard() {
        backend.paymentsSucceed = true
        val payment = openPayment(PaymentType.GOOGLEPAY)
        assertEquals("Google Pay DKK40.00", header(payment))
        // The device's Play services say Google Pay can pay: the sheet opens Google Pay's screen, whose card pays.
        answerStartedScreen(GooglePaySheetActivity::class.java)
        awaitPurchaseSuccess()
        assertEquals(OrderState.ACTIVE, backend.orders.values.single().order.state)
    }

    @Test
    fun bancontactCardIsEncryptedWithTheProvidersKeyAndPaidAtTheBank() {
        backend.users[session.userId]!!.country = "BE"
        backend.paymentsSucceed = true
        val payment = openPayment(PaymentType.BCMCCARD)
        assertEquals("Bancontact card DKK40.00", header(payment))
        val inputs = ArrayList<EditText>().also { collect(payment.requireView().findViewById(R.id.paymentUis), it) }
        inputs[0].setText("6703444444444449")
        inputs[1].setText("0330")
        pay(payment)
        assertTrue(bankPage().startsWith(backend.url + "bank/bcmccard/"))
        returnFromBank()
        awaitPurchaseSuccess()
        assertEquals(OrderState.ACTIVE, backend.orders.values.single().order.state)
    }

    private fun collect(view: View, into: MutableList<EditText>) {
        if (view is EditText) into += view else (view as? ViewGroup)?.children?.forEach { collect(it, into) }
    }

    @Test
    fun braintreeCardPaysOnceItsIssuerVerifiesItByThreeDSecure() {
        backend.users[session.userId]!!.country = "US"
        backend.paymentsSucceed = true
        val payment = openPayment(PaymentType.CREDITCARD)
        val form = payment.requireView().findViewById<CardForm>(R.id.braintreeCardForm)
        val pay = payment.requireView().findViewById<Button>(R.id.btnPay)
        // A number the gateway refuses brings the sheet back with the payment error.
        form.cardEditText.setText("4000000000001092")
        form.expirationDateEditText.setText("1230")
        assertTrue(!pay.isEnabled)
        form.cvvEditText.setText("123")
        pay.performClick()
        idleUntil(30) { ShadowToast.getTextOfLatestToast() == payment.getString(R.string.generic_err_undefined_error) && pay.isEnabled }
        form.cardEditText.setText("4000000000001091")
        pay.performClick()
        answerStartedScreen(ThreeDSecureActivity::class.java)
        awaitPurchaseSuccess()
        assertEquals(OrderState.ACTIVE, backend.orders.values.single().order.state)
    }

    private fun awaitPurchaseSuccess() {
        val activity = screen.get()
        val started = ArrayList<Intent>()
        idleUntil(30) {
            generateSequence { shadowOf(activity).nextStartedActivity }.toCollection(started)
            started.any { it.component?.className == PurchaseSuccessActivity::class.java.name }
        }
    }

    /** Runs the screen the sheet started for a result (the issuer's challenge, Google Pay's screen) and hands its result back. */
    private fun answerStartedScreen(type: Class<out Activity>) {
        val activity = screen.get()
        idleUntil(30) { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.component?.className == type.name }
        val started = shadowOf(activity).nextStartedActivityForResult
        val shown = Robolectric.buildActivity(type, started.intent).setup().get()
        idleUntil { shown.isFinishing }
        shadowOf(activity).receiveResult(started.intent, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
    }

    @Test
    fun newAdyenCardPaysOnceItsFormIsComplete() {
        backend.paymentsSucceed = true
        val payment = openPayment(PaymentType.CREDITCARD)
        assertEquals("Credit card DKK40.00", header(payment))
        val card = payment.requireView().findViewById<View>(R.id.paymentUis).first(CardView::class.java)!!
        card.findViewById<EditText>(com.adyen.checkout.card.R.id.editText_cardNumber).setText("4111111111111111")
        card.findViewById<EditText>(com.adyen.checkout.card.R.id.editText_expiryDate).setText("0330")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!payButton(payment).isEnabled)
        card.findViewById<EditText>(com.adyen.checkout.card.R.id.editText_securityCode).setText("737")
        pay(payment)
        awaitPurchaseSuccess()
        assertEquals(OrderState.ACTIVE, backend.orders.values.single().order.state)
    }

    @Test
    fun savedAdyenCardPaysWithItsSecurityCodeThenWithTheFingerprint() {
        backend.paymentsSucceed = true
        // The device has a fingerprint enrolled.
        Shadow.extract<ShadowBiometricManager>(session.context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val card = saveCard(PaymentType.CREDITCARD).cardIdentifier!!
        val first = openPayment()
        assertEquals("Credit card •••• 1111 DKK40.00", header(first))
        val form = first.requireView().findViewById<View>(R.id.paymentUis).first(CardView::class.java)!!
        assertTrue(!payButton(first).isEnabled)
        form.findViewById<EditText>(com.adyen.checkout.card.R.id.editText_securityCode).setText("737")
        // The server's biometric answer for this card, as an earlier payment that saved it brought: the app makes the card's key.
        first.paymentViewModel.biometricsResponse = BiometricsResponse(card, backend.biometricSecrets.getOrPut(card) { "secret-1" })
        first.paymentViewModel.enableBiometricsForPaymentMethod()
        pay(first)
        awaitPurchaseSuccess()
        assertTrue(AndroidKeyStoreProvider.entries.containsKey(card))
        // The next purchase asks for the fingerprint, which opens the card's secret, which pays.
        openPayment()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        awaitPurchaseSuccess()
        assertEquals(listOf(OrderState.ACTIVE, OrderState.ACTIVE), backend.orders.values.map { it.order.state })
    }

    @Test
    fun cardSavedWithBiometricsAsksForTheFingerprintAndFallsBackToTheCardForm() {
        val card = saveCard(PaymentType.CREDITCARD)
        StorageHelper.putPreference(session.userId, "_storeCardWithBio", AppSettings2.getPreferences().edit(), card.cardIdentifier)
        val payment = openPayment()
        assertTrue(payment.childFragmentManager.fragments.any { it is androidx.biometric.BiometricFragment })
        // The shopper picks the card form instead of the fingerprint.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_NEGATIVE_BUTTON, "")
        idleUntil { payment.requireView().findViewById<View>(R.id.paymentUis).first(CardView::class.java) != null }
    }

    @Test
    fun savedBancontactCardGoesToTheBank() {
        saveCard(PaymentType.BCMCCARD)
        val payment = openPayment()
        assertEquals("Bancontact card •••• 1111 DKK40.00", header(payment))
        backend.paymentsSucceed = true
        // The device has a fingerprint enrolled.
        Shadow.extract<ShadowBiometricManager>(session.context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        pay(payment)
        assertTrue(bankPage().startsWith(backend.url + "bank/bcmccard/"))
        returnFromBank()
        // Paid, the card the shopper kept is offered for fingerprint pay; the shopper declines.
        idleUntil(30) { shadowOf(session.context).latestPopupWindow?.contentView?.findViewById<View>(R.id.btnNegative) != null }
        shadowOf(session.context).latestPopupWindow.contentView.findViewById<View>(R.id.btnNegative).performClick()
        awaitPurchaseSuccess()
        assertEquals(OrderState.ACTIVE, backend.orders.values.single().order.state)
    }

    @Test
    fun savedBraintreeCardPaysOnceThreeDSecureVerifiesIt() {
        backend.users[session.userId]!!.country = "US"
        backend.paymentsSucceed = true
        saveCard(PaymentType.CREDITCARD, "BRAINTREE")
        val payment = openPayment(PaymentType.CREDITCARD)
        assertTrue(payment.requireView().findViewById<View>(R.id.braintreeCardForm).visibility != View.VISIBLE && payButton(payment).isEnabled)
        pay(payment)
        answerStartedScreen(ThreeDSecureActivity::class.java)
        awaitPurchaseSuccess()
        assertEquals(OrderState.ACTIVE, backend.orders.values.single().order.state)
    }
}
