/*
 * Runs one payment inside a bottom sheet that the framework cannot cancel. Arguments from
 * newInstance are read once into paymentState, and a fragment-scoped PaymentViewModel built from
 * them does the backend work and reports CheckoutState values on statusEvents. onStatus turns each
 * state into a provider form with its Pay action, a redirect, a waiting dialog, an error toast or
 * the success screen. Pay and Cancel are enabled and disabled together through setProcessing,
 * which showLoading and resetPaymentState bracket. close aborts the order on the backend when the
 * user cancels, and handleActivityResult passes Google Pay's answer back to its component.
 */
package app.checkout2

import android.app.Application
import android.app.Activity
import android.app.Dialog
import android.util.Log
import app.checkout.payment.ActivePaymentMethodState
import app.checkout.payment.PaymentMethodsListState
import app.checkout.payment.PaymentMethodsLoadedState
import app.checkout.payment.PaymentMethodsState
import app.checkout.payment.PaymentMethodsState2
import app.checkout.payment.PendingPaymentMethodState
import app.checkout.payment.SelectedPaymentMethodState
import app.checkout.payment.SelectedPaymentMethodState2
import app.checkout.payment.StoredPaymentMethodState
import app.checkout.payment.StoredPaymentMethodState2
import app.checkout.payment.payWithStoredBanContactCardCoroutine
import app.callbacks.IdealObserver
import app.ui.ViewCallbackHandler
import app.util.DistanceFormatter
import com.adyen.checkout.card.CardComponent
import com.adyen.checkout.card.CardView
import com.adyen.checkout.components.ComponentAvailableCallback
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.adyen.checkout.components.model.payments.Amount
import com.braintreepayments.api.ThreeDSecureRequest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.checkout.payment.AbortedState
import app.checkout.payment.AwaitActionState
import app.checkout.payment.CheckoutState
import app.checkout.payment.ClosedState
import app.checkout.payment.EmbeddedCheckoutViewModel
import app.checkout.payment.ErrorState
import app.checkout.payment.PaymentViewModel
import app.checkout.payment.RedirectActionState
import app.checkout.payment.TextState
import app.observers.MbWayObserver
import app.payment.CheckoutConfigFactory
import app.rating.LoadingPopup
import app.util.setOnClick
import com.braintreepayments.cardform.view.CardForm
import app.rating.WaitThirdPartyDialog
import checkout.CheckoutListener
import com.adyen.checkout.bcmc.BcmcComponent
import com.adyen.checkout.bcmc.BcmcView
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.ideal.IdealComponent
import com.adyen.checkout.ideal.IdealSpinnerView
import com.adyen.checkout.mbway.MBWayComponent
import com.adyen.checkout.mbway.MBWayView
import com.adyen.checkout.googlepay.GooglePayComponent
import com.adyen.checkout.redirect.RedirectComponent
import com.app.tgtg.R
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.Price
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.ThreeDSecureClient
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * The payment step of checkout, shown under the tag "EmbeddedPaymentFragment" once the order
 * exists (or again when a payment left at the provider is resumed). It pays the selected method
 * through PaymentViewModel and opens the success screen when the backend reports the order paid.
 */
class PaymentFragment : BottomSheetDialogFragment() {

    companion object {
        // Google Pay's screen answers the host activity with this request code.
        const val REQUEST_CODE = 1245
        const val DEFAULT_VALUE = 0
        const val DEFAULT_INDEX = 0
        const val CLASS_INIT = 0

        /**
         * Stores each argument under the key that the paymentState lazy reads back; a null
         * returnUrl or itemId comes back there as an empty string. Nothing is stored under
         * orderCreatedAt, so for a fragment built here onCreate falls back to the current time.
         */
        fun newInstance(
            selectedPaymentMethod: PaymentMethods?,
            returnUrl: String?,
            isDonation: Boolean,
            resumePaymentFlow: Boolean,
            itemId: String?,
            hasBeenRedirected: Boolean,
            brainTreeToken: String?,
        ): PaymentFragment {
            val fragment = PaymentFragment()
            val bundle = Bundle()
            bundle.putParcelable("selectedPaymentMethod", selectedPaymentMethod)
            bundle.putString("returnUrl", returnUrl)
            bundle.putBoolean("isDonation", isDonation)
            bundle.putBoolean("resumePaymentFlow", resumePaymentFlow)
            bundle.putString("itemId", itemId)
            bundle.putBoolean("hasBeenRedirected", hasBeenRedirected)
            bundle.putString("brainTreeToken", brainTreeToken)
            fragment.arguments = bundle
            return fragment
        }
    }

    /** What the fragment was opened with. */
    class PaymentArguments(
        val paymentMethods: PaymentMethods?,
        val returnUrl: String,
        val isDonation: Boolean,
        val resumePaymentFlow: Boolean,
        val itemId: String,
        val hasBeenRedirected: Boolean,
        val brainTreeToken: String?,
    )

    /**
     * Built from the arguments on first access and never read again. requireArguments throws
     * IllegalStateException for a fragment created without a bundle.
     */
    val paymentState: PaymentArguments by lazy {
        val args = requireArguments()
        PaymentArguments(
            args.getParcelable("selectedPaymentMethod"),
            args.getString("returnUrl") ?: "",
            args.getBoolean("isDonation"),
            args.getBoolean("resumePaymentFlow"),
            args.getString("itemId") ?: "",
            args.getBoolean("hasBeenRedirected"),
            args.getString("brainTreeToken"),
        )
    }

    /**
     * Scoped to the activity, so this is the same instance the host and its other fragments use.
     * It supplies the order id, quantity, prices and item.
     */
    val checkoutViewModel: EmbeddedCheckoutViewModel by activityViewModels()

    /**
     * Assigned in onCreate; reading it, or viewModel, before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentViewModel: PaymentViewModel

    val viewModel: PaymentViewModel get() = paymentViewModel

    /**
     * Passed to startPayment and to the stored-card payment call. onCreate sets it from
     * orderCreatedAt or, failing that, the current time.
     */
    @JvmField var paymentInitTime = 0L
    /**
     * Created on the first showLoading and reused after that; every way out of loading calls
     * dismissLoading on it.
     */
    @JvmField var loadingPopup: LoadingPopup? = null
    @JvmField var googlePayComponent: GooglePayComponent? = null
    @JvmField var redirectComponent: RedirectComponent? = null
    @JvmField var braintreeClient: BraintreeClient? = null
    @JvmField var cardTokenizer: CardClient? = null
    @JvmField var threeDSecureClient: ThreeDSecureClient? = null
    @JvmField var checkoutId: String? = null
    @JvmField var token: String? = null
    /**
     * Set to true once a redirect action has been handed to the redirect component.
     */
    @JvmField var awaitingRedirect = false
    /** Set once DialogShowListener has started the flow, so a re-shown sheet doesn't start it again. */
    @JvmField var paymentStarted = false
    /** The method the sheet was opened for. */
    @JvmField var paymentMethods: PaymentMethods? = null
    /** The host screen, told when a provider's app can't be opened. */
    @JvmField var callback: CheckoutListener? = null
    /**
     * Mirrors setProcessing. The Braintree validity listener reads it, so a valid card form cannot
     * re-enable Pay while a request runs.
     */
    private var processing = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host activity does not implement CheckoutListener.
        callback = context as? CheckoutListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and taps outside the sheet no longer dismiss it on their own; the sheet
        // leaves through close, navigateTo or the AbortedState branch.
        isCancelable = false
        val application = requireActivity().application
        val args = paymentState
        // ViewModelProvider returns the instance already in this fragment's store, so the factory
        // and the arguments it captures are used only on first creation. The view model survives
        // configuration changes.
        paymentViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PaymentViewModel(application as Application, args.returnUrl, args.isDonation, args.itemId, args.brainTreeToken) as T
        })[PaymentViewModel::class.java]
        paymentInitTime = requireArguments().getLong("orderCreatedAt", System.currentTimeMillis())
        // An empty order id is stored as null.
        checkoutId = checkoutViewModel.getOrderIdOrEmpty().ifEmpty { null }
        paymentMethods = args.paymentMethods
        // payWithSavedBraintreeCard builds its ThreeDSecureClient from this reference and returns
        // early while it is null.
        braintreeClient = paymentViewModel.braintreeClient
    }

    /**
     * The show listener is attached before the dialog is first shown, so it also fires on that
     * first show.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { setOnShowListener(DialogShowListener(this@PaymentFragment)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.embedded_payment_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog already exists here because a DialogFragment runs onCreateDialog before
        // onCreateView.
        dialog?.setOnKeyListener(DialogKeyListener(this))
        // Fills the header before any status arrives.
        refreshViews()
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener { close(true) }
        paymentViewModel.statusEvents.observe(viewLifecycleOwner) { onStatus(it) }
        paymentViewModel.messageEvents.observe(viewLifecycleOwner, PaymentFragmentObserver(this, 0))
        // Otherwise DialogShowListener starts the flow when the sheet shows.
        if (paymentState.resumePaymentFlow) resumePayment()
    }

    /** The shared observers take any value and cast it to what their kind expects. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> typed(observer: androidx.lifecycle.Observer<*>) = observer as androidx.lifecycle.Observer<T>

    /**
     * The sheet's form for the state DialogShowListener (or a fallback) posted: the loader goes and
     * Pay waits for the form's data; [payable] is true where the chosen method itself is that data.
     */
    private fun showForm(form: View?, payable: Boolean = false) {
        // Order matters: setProcessing(false) re-enables Pay and Cancel, so the last line must
        // come after it to keep Pay disabled for forms that still need input.
        loadingPopup?.dismissLoading()
        setProcessing(false)
        // A null form adds nothing; a non-null one is appended after any views already in
        // paymentUis.
        form?.let { requireView().findViewById<LinearLayout>(R.id.paymentUis).addView(it) }
        requireView().findViewById<Button>(R.id.btnPay).isEnabled = payable
    }

    private fun setPayAction(action: (View) -> Unit) = requireView().findViewById<View>(R.id.btnPay).setOnClick(action)

    /** The provider's card form, for a new card or a saved one's security code; Pay follows its validity and authorizes what is entered. */
    private fun showCardForm(component: CardComponent, stored: Boolean) {
        showForm(CardView(requireContext()).apply { attach(component, viewLifecycleOwner) })
        // stored decides which of the two observers receives the component's state.
        component.observe(viewLifecycleOwner, typed(if (stored) CardStatePayObserver(this, component) else CardStateBindObserver(this, component)))
    }

    /** Braintree's card form, shown for the token the sheet was opened with; the entered card is tokenized and checked by 3-D Secure. */
    private fun showBraintreeCardForm() {
        val cardForm = requireView().findViewById<CardForm>(R.id.braintreeCardForm)
        // All three card fields are required, so the form reports valid only once number, expiry
        // and CVV all pass its checks.
        cardForm.cardRequired(true).expirationRequired(true).cvvRequired(true).setup(requireActivity())
        // There is no form view to add, so this only clears the loading state and leaves Pay
        // disabled until the validity listener enables it.
        showForm(null)
        ViewCallbackHandler(this, cardForm).onTokenReceived(paymentState.brainTreeToken, null)
        // Pay turns on only for a valid card while no request runs; view?. skips the update once
        // the view is gone.
        cardForm.setOnCardFormValidListener { valid -> view?.findViewById<Button>(R.id.btnPay)?.isEnabled = valid && !processing }
        setPayAction(CardSubmitAction(this, cardForm))
    }

    /** A card saved at Braintree pays once 3-D Secure verifies it; the verified card comes back to IdealObserver. */
    private fun payWithSavedBraintreeCard(method: PaymentMethods) {
        // Pay and Cancel stay disabled for the whole lookup.
        showProcessing()
        // The client is kept in threeDSecureClient as well as captured by the callback below.
        val client = ThreeDSecureClient(braintreeClient ?: return).also { threeDSecureClient = it }
        val request = ThreeDSecureRequest().apply {
            // With minorUnits 1250 and decimals 2, the amount is sent as "12.50"; with no price it
            // is "0".
            amount = this@PaymentFragment.getAmount().toPlainString()
            // The saved card's cardIdentifier is the nonce that gets verified.
            nonce = method.cardIdentifier
            versionRequested = "2"
        }
        // isAdded is checked because requireActivity throws once the fragment is detached. A null
        // lookup or a detached fragment resets Pay and Cancel and logs the error instead.
        client.performVerification(requireActivity(), request) { lookup, error ->
            if (lookup != null && isAdded) client.continuePerformVerification(requireActivity(), request, lookup, IdealObserver(this, 0))
            else resetPaymentState().also { Log.d("EmbeddedPaymentFragment", "threeDSecureLookup: Error -> $error") }
        }
    }

    /** Google Pay's own screen is the form: its answer comes back through handleActivityResult. */
    @Suppress("UNCHECKED_CAST")
    private fun startGooglePay(paymentMethod: PaymentMethod) {
        // Pay stays disabled while availability is checked; GooglePayAvailabilityCallback receives
        // the outcome.
        showForm(null)
        val price = getSelectedPrice()
        // Without a price, the amount is 0 with no currency.
        val amount = Amount().apply { currency = price?.currency; value = price?.minorUnits ?: 0 }
        // The cast to ComponentAvailableCallback is unchecked at run time because of type erasure.
        GooglePayComponent.PROVIDER.isAvailable(requireActivity().application, paymentMethod,
            CheckoutConfigFactory(requireActivity(), this).buildGooglePayConfiguration(amount),
            GooglePayAvailabilityCallback(this) as ComponentAvailableCallback<GooglePayConfiguration>)
    }

    /** Header for the chosen method (a saved card by its last digits) and the order's amount; Pay is left to the form. */
    fun refreshViews() {
        // With no selected method, or one without a paymentType, the header keeps its current
        // text.
        val method = paymentState.paymentMethods ?: return
        // A saved card ending in 4242 gives "<title> •••• 4242"; without lastFourDigits only the
        // title is used.
        val title = getString(method.paymentType?.titleResId ?: return) + (method.lastFourDigits?.let { " •••• $it" } ?: "")
        setHeader(title, DistanceFormatter.formatPrice(getSelectedPrice()))
    }

    fun setHeader(titleResId: Int, amount: String) = setHeader(getString(titleResId), amount)

    fun setHeader(title: String, amount: String) {
        // An empty amount shows the title alone; otherwise title and amount are joined by one
        // space.
        view?.findViewById<TextView>(R.id.tvHeader)?.text = if (amount.isEmpty()) title else "$title $amount"
    }

    /**
     * Takes the tax-inclusive price of the price calculation for the current quantity; null when
     * no calculation is found.
     */
    fun getSelectedPrice(): Price? = checkoutViewModel.findPriceCalculation(checkoutViewModel.quantity)?.priceIncludingTaxes

    fun getAmount(): BigDecimal {
        val price = getSelectedPrice() ?: return BigDecimal.ZERO
        // minorUnits is the unscaled value and decimals the scale. For example, 1250 with 2
        // decimals is 12.50, and 500 with 0 is 500.
        return BigDecimal.valueOf(price.minorUnits.toLong(), price.decimals)
    }

    /** A method that needs no form (a voucher) is paid with what the backend listed for it. */
    private fun payWithSelectedMethod() {
        val method = paymentState.paymentMethods ?: return
        // Pay and Cancel are disabled before the request, so a second tap cannot start another
        // payment.
        showLoading()
        val payload = AuthorizationPayload(
            paymentType = method.paymentType?.name,
            payloadType = "adyenAuthorizationPayload",
            paymentMethod = method.adyenPayload,
        )
        // An order that has no id yet is sent as an empty string.
        paymentViewModel.startPayment(payload, method, checkoutViewModel.getOrderIdOrEmpty(), paymentInitTime)
    }

    private fun onStatus(state: CheckoutState) {
        // The configurations are built fresh for each state, from the current activity.
        val configs = CheckoutConfigFactory(requireActivity(), this)
        val method = paymentState.paymentMethods
        when (state) {
            is ActivePaymentMethodState -> showCardForm(CardComponent.PROVIDER.get(this, state.paymentMethod, configs.buildCardConfiguration()), false)
            is StoredPaymentMethodState2 -> showCardForm(CardComponent.PROVIDER.get(this, state.storedPaymentMethod, configs.buildCardConfiguration()), true)
            // A card saved with biometrics pays once the prompt passes; Pay asks again after a cancel.
            is PaymentMethodsState -> {
                val prompt = { _: View? -> showProcessing(); showBiometricsPrompt(null) }
                // showForm enables Pay, but prompt(null) then runs showProcessing and disables it
                // again. Pay only works after resetPaymentState or setProcessing(false) runs.
                showForm(null, true)
                setPayAction(prompt)
                prompt(null)
            }
            is PaymentMethodsState2 -> {
                showForm(null, true)
                setPayAction {
                    // showLoading runs first, so Pay and Cancel are off while the stored card is
                    // being paid.
                    showLoading()
                    paymentViewModel.payWithStoredBanContactCardCoroutine(state.paymentMethods, checkoutViewModel.getOrderIdOrEmpty(), paymentInitTime)
                }
            }
            is SelectedPaymentMethodState2 -> {
                val component = BcmcComponent.PROVIDER.get(this, state.paymentMethod, configs.buildBcmcConfiguration())
                showForm(BcmcView(requireContext()).apply { attach(component, viewLifecycleOwner) })
                // Only this form shows storePaymentMethodSwitch.
                requireView().findViewById<View>(R.id.storePaymentMethodSwitch).visibility = View.VISIBLE
                component.observe(viewLifecycleOwner, typed(PaymentFragmentObserver(this, 1)))
            }
            is SelectedPaymentMethodState -> startGooglePay(state.paymentMethod)
            is StoredPaymentMethodState -> {
                val component = MBWayComponent.PROVIDER.get(this, state.paymentMethod, configs.buildMbWayConfiguration())
                showForm(MBWayView(requireContext()).apply { attach(component, viewLifecycleOwner) })
                component.observe(viewLifecycleOwner, typed(MbWayObserver(this, 3)))
            }
            is PendingPaymentMethodState -> {
                val component = IdealComponent.PROVIDER.get(this, state.paymentMethod, configs.buildIdealConfiguration())
                showForm(IdealSpinnerView(requireContext()).apply { attach(component, viewLifecycleOwner) })
                component.observe(viewLifecycleOwner, typed(PaymentComponentObserver(this, 1)))
            }
            is PaymentMethodsLoadedState -> showBraintreeCardForm()
            is PaymentMethodsListState -> {
                showForm(null, true)
                setPayAction { payWithSavedBraintreeCard(state.paymentMethods) }
            }
            // A voucher the user holds is itself what pays.
            is CheckoutState.PaymentMethodSelectedState -> {
                showForm(null, true)
                setPayAction { payWithSelectedMethod() }
            }
            is CheckoutState.OrderCreatedState -> navigateTo(state.orderId)
            is RedirectActionState -> {
                // The loader stays on screen, but Pay and Cancel are re-enabled while the shopper
                // is away at the provider.
                awaitingRedirect = true
                setProcessing(false)
                // The redirect component is created on the first redirect and reused after that,
                // so its result and error observers are registered only once.
                val component = redirectComponent ?: RedirectComponent.PROVIDER.get(this, requireActivity().application,
                    CheckoutConfigFactory(requireActivity(), this).buildRedirectConfiguration()).also {
                    redirectComponent = it
                    it.observe(viewLifecycleOwner, typed(ActivityEventObserver(this, 0)))
                    it.observeErrors(viewLifecycleOwner, typed(PaymentComponentObserver(this, 0)))
                }
                // Hands the action to the provider, launched from the current activity.
                component.handleAction(requireActivity(), state.action)
            }
            is AwaitActionState -> showWaitingDialog()
            is AbortedState -> {
                // The host restarts checkout for the same item, tagged "donation" or "item_view"
                // by isDonation. A host that is not a CheckoutListener is skipped, and the sheet
                // still closes.
                loadingPopup?.dismissLoading()
                (activity as? CheckoutListener)?.retryCheckout(checkoutViewModel.item, if (paymentState.isDonation) "donation" else "item_view")
                dismissAllowingStateLoss()
            }
            is TextState, is ErrorState -> {
                // TextState and ErrorState are treated alike: Pay and Cancel come back and a
                // generic error toast is shown.
                resetPaymentState()
                Toast.makeText(requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
            }
            is ClosedState -> close(false)
            else -> Unit
        }
    }

    /** The shopper confirms in the provider's app; the backend tells when the payment went through. */
    private fun showWaitingDialog() {
        // Without a payment type, no dialog is shown and no status request is made.
        val type = paymentState.paymentMethods?.paymentType ?: return
        val orderId = checkoutViewModel.getOrderIdOrEmpty()
        loadingPopup?.dismissLoading()
        // The dialog gets the method's icon, its title and the order id. Its cancelListener is the
        // host activity when that implements WaitThirdPartyDialog.OnCancelListener, and null
        // otherwise.
        WaitThirdPartyDialog().apply {
            arguments = bundleOf("logo" to type.iconResId, "name" to type.titleResId, "orderId" to orderId)
            cancelListener = activity as? WaitThirdPartyDialog.OnCancelListener
        }.show(parentFragmentManager, "WaitThirdPartyDialog")
        // Status polling starts after the dialog is shown; a null paymentId is sent as an empty
        // string. navigateTo later finds this dialog by the same tag.
        paymentViewModel.getPaymentStatusDuringThirdParty(paymentViewModel.paymentId ?: "", orderId)
    }

    fun showLoading() {
        setProcessing(true)
        // One popup is created per fragment and shown again on later calls.
        if (loadingPopup == null) loadingPopup = LoadingPopup(requireContext())
        loadingPopup?.showOnView(view)
    }

    fun showProcessing() = showLoading()

    /** Back from a loading state: the user may pay again. */
    fun setLoading() = resetPaymentState()

    fun setProcessing(processing: Boolean) {
        // Pay and Cancel move together, so Cancel cannot trigger close(true) while a request runs.
        this.processing = processing
        view?.findViewById<Button>(R.id.btnPay)?.isEnabled = !processing
        view?.findViewById<Button>(R.id.btnCancel)?.isEnabled = !processing
    }

    fun resetPaymentState() {
        // The counterpart of showLoading: it hides the loader and re-enables both buttons.
        loadingPopup?.dismissLoading()
        setProcessing(false)
    }

    /** Picks up a payment the user left at the provider; the backend tells whether it went through. */
    fun resumePayment() {
        showLoading()
        // Both ids must be stored. If either is null, the loader is removed and nothing is polled.
        val data = app.data.local.AppSettings2.resumePaymentData()
        val paymentId = data.paymentId
        val orderId = data.orderId
        if (paymentId != null && orderId != null) {
            paymentViewModel.getPaymentStatusDuringThirdParty(paymentId, orderId)
        } else {
            resetPaymentState()
        }
    }

    fun showBiometricsPrompt(cryptoObject: BiometricPrompt.CryptoObject?) {
        val method = paymentState.paymentMethods ?: return
        // The callback runs on the main thread through the main executor and receives the selected
        // method.
        val prompt = BiometricPrompt(this, ContextCompat.getMainExecutor(requireContext()), BiometricAuthCallback(this, method))
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.checkout_enble_biometrics_title))
            .setNegativeButtonText(getString(R.string.checkout_enble_biometrics_btn_no))
            .build()
        // With a CryptoObject the prompt authenticates with it; otherwise a plain prompt is shown.
        if (cryptoObject != null) prompt.authenticate(info, cryptoObject) else prompt.authenticate(info)
    }

    /** The order is paid: the success screen takes over. */
    fun navigateTo(orderId: String) {
        loadingPopup?.dismissLoading()
        val activity = requireActivity()
        // For a donation, the store name is null unless the host is a DonationActivity whose view
        // model has an item.
        val intent = if (paymentState.isDonation) {
            Intent(activity, DonationSuccessActivity::class.java)
                .putExtra("RECEIPT_ID", orderId)
                .putExtra("STORE_NAME", (activity as? DonationActivity)?.viewModel?.item?.store?.storeNameAndBranch)
                .putStringArrayListExtra("DESTINATIONS", postPurchasePrompts())
        } else {
            Intent(activity, PurchaseSuccessActivity::class.java)
                .putExtra("RECEIPT_ID", orderId)
                .putExtra("SHARING_URL", orderId)
                .putStringArrayListExtra("DESTINATIONS", postPurchasePrompts())
        }
        (parentFragmentManager.findFragmentByTag("WaitThirdPartyDialog") as DialogFragment?)?.dismissAllowingStateLoss()
        // The success screen starts only after any waiting dialog has been dismissed, and the
        // slide transition applies to this start.
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        // dismissAllowingStateLoss still works after the activity has saved its state, where
        // dismiss would throw.
        dismissAllowingStateLoss()
    }

    /** The prompts shown after a purchase: an e-mail for the receipt while none is verified, a phone number while none is known. */
    private fun postPurchasePrompts(): ArrayList<String> = arrayListOf<String>().apply {
        // A user with an unverified e-mail and no phone number gets [EMAIL_PROMPT, PHONE_PROMPT];
        // a verified e-mail plus a phone number gives an empty list.
        if (!app.data.local.UserDataManager.userSettings.userEmailVerified) add("EMAIL_PROMPT")
        if (app.data.local.UserDataManager.user.phoneNumber.isNullOrEmpty()) add("PHONE_PROMPT")
    }

    /** Closes the sheet; a user abort also stops the running payment and aborts the order, which frees what it reserved. */
    fun close(userAborted: Boolean) {
        loadingPopup?.dismissLoading()
        val orderId = checkoutViewModel.getOrderIdOrEmpty()
        // A close the user did not start, or one with no order yet, only dismisses the sheet.
        if (!userAborted || orderId.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        // Both jobs are cancelled first, before the cancelOrder call is made.
        paymentViewModel.paymentJob?.cancel()
        paymentViewModel.statusJob?.cancel()
        showLoading()
        // Runs in the view model's scope, whose dispatcher is the main thread, which is why
        // statusLiveData can be set directly.
        paymentViewModel.viewModelScope.launch {
            paymentViewModel.statusLiveData.value = try {
                // A null state in the response throws at !!, and the catch turns that into an
                // ErrorState like any other failed call.
                AbortedState(paymentViewModel.apiService.cancelOrder(orderId).state!!)
            } catch (e: Exception) {
                ErrorState(e)
            }
        }
    }

    fun handleActivityResult(resultCode: Int, data: Intent?) {
        // Back from Google Pay without paying: the sheet waits again, and Pay reopens Google Pay.
        if (resultCode != Activity.RESULT_OK) {
            // Pay and Cancel come back, and Pay is repointed to reopen Google Pay with
            // REQUEST_CODE.
            resetPaymentState()
            setPayAction { googlePayComponent?.startGooglePayScreen(requireActivity(), REQUEST_CODE) }
        }
        // The result reaches the component whether it is OK or not; with no component, nothing
        // happens.
        googlePayComponent?.handleActivityResult(resultCode, data)
    }
}
