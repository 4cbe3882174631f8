/*
 * Drives an in-app checkout bottom sheet that moves through three stacked views: item notices,
 * quantity with a price breakdown, and a payment option list, crossfading from one to the next.
 * The view model is shared with the host activity, so item, quantity, price calculations and
 * payment methods outlive each sheet instance and feed loadPaymentOptions, setQuantity and
 * showPriceBreakdown. onViewCreated reads the arguments set by the companion factories, fills the
 * step list and picks the starting step. It then wires the buttons, registers observers on the
 * view model's states, and loads checkout data or reuses what is cached. Buying goes through
 * reservePurchase, which creates an order, while choosing a listed method hands off to
 * PaymentFragment and dismisses this sheet.
 */
package com.app.tgtg.activities.checkout.fragments

import android.app.Dialog
import app.gateway.RemoteConfigValues
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.googlepay.GooglePayComponent
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.payment.CardStatus
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.util.AnimatorCallbacks
import app.util.DistanceFormatter
import app.util.daysFromToday
import app.util.formatDate
import util.formatItemName
import app.util.formatPickupLabel
import app.util.isConnected
import app.util.DimensionUtils.isEmptyText
import app.util.parseUtcMillis
import app.util.setOnClick
import app.util.setVisible

import app.payment.CheckoutConfigFactory
import app.checkout.payment.EmbeddedCheckoutViewModel
import app.checkout2.ActivityClickListener
import app.checkout2.AbortStateObserver
import app.checkout2.BackKeyListener
import app.checkout2.BottomSheetShowListener
import app.checkout2.CheckoutClickListener
import app.checkout2.CheckoutStateObserver
import app.checkout2.CrossfadeAnimatorConsumer
import app.checkout2.FragmentRunnable
import app.checkout2.PaymentFragment
import app.checkout2.PaymentMethodAvailabilityCallback
import app.checkout2.PaymentMethodItemClickListener
import app.checkout2.ShareAndPrivacyClickListener
import app.checkout2.ResultConsumer
import callbacks.AbortedCheckoutAction
import app.callbacks.DeferredUiAction
import app.callbacks.PurchaseSuccessCallback
import app.access.ChangeObserver
import app.di.Navigator
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.rating.ConfirmPopupBuilder
import views.ContentReasonView
import app.rating.LoadingPopup
import app.rating.PaymentErrorDialog
import app.data.local.UserDataManager
import app.data.local.AppSettings2
import app.landing.ClickDispatcher
import dates.PickupDateHelper

import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

/**
 * Must be built through the companion factories, which put the item, return URL and mode flags in
 * the arguments; without an item or a return URL the sheet dismisses itself in onViewCreated.
 * Every factory turns off isCancelable, so outside touches and back presses do not dismiss the
 * dialog by default, and key handling is left to the listener set in onCreateDialog.
 */
class EmbeddedCheckoutFragment : BottomSheetDialogFragment() {
    /**
     * The getter gets its own JVM name so it cannot clash with the explicit getViewModel()
     * declared below. activityViewModels scopes the instance to the host activity, so a sheet
     * recreated by a factory finds the state left by the previous one.
     */
    @get:JvmName("viewModelByActivity")
    private val viewModel: EmbeddedCheckoutViewModel by activityViewModels()
    /**
     * Written only by confirmQuantity; nothing in this class reads it.
     */
    var quantityConfirmed: Boolean = false
    @JvmField
    var orderCreatedAt: Long = 0L
    @JvmField
    var loader: LoadingPopup? = null
    var item: Item? = null
    /**
     * Never assigned in this class; showStep moves it to half-expanded, and the ?. call skips that
     * while it is null.
     */
    @JvmField
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /** Set when the user asks to cancel, so the abort state's outcome is reported once. */
    @JvmField
    var cancelRequested = false
    /**
     * Index in steps of the view now on screen: 0 notices, 1 quantity and price, 2 payment
     * options. onViewCreated sets it to match the view it makes visible; showStep reads it as the
     * view to fade out but never writes it.
     */
    @JvmField
    var currentStep: Int = 0
    /**
     * Holds exactly three views after onViewCreated, added in step order so indices match step
     * numbers; the capacity of 4 only preallocates and does not add a fourth slot.
     */
    var steps = ArrayList<View?>(4)
    /**
     * Kept as a field, unlike the other observers, which are locals in onViewCreated; it is
     * registered on errorState there.
     */
    val errorObserver: CheckoutStateObserver =
        CheckoutStateObserver(this, 0)

    /** The type Java callers give the companion. */
    interface Factory

    /**
     * Implements Factory so Java code can hold it as that type. The four builders write the same
     * item, enter_from and return_url keys and differ only in the mode flag they add;
     * onViewCreated tests those flags in the order cancel, no provider, aborted, so only the first
     * one set takes effect.
     */
    companion object : Factory {
        /**
         * The only public key, readable from outside the class.
         */
        const val ARG_ITEM = "item"
        /**
         * Read in onViewCreated: only the exact value "donation" turns on donation mode, and a
         * missing value counts as "".
         */
        private const val ARG_FROM = "enter_from"
        private const val ARG_RETURN_URL = "return_url"
        private const val ARG_CANCEL = "should_cancel"
        private const val ARG_ABORTED = "user_aborted"
        private const val ARG_NO_PROVIDER = "no_provider_installed"
        private const val ARG_SHOW_DIALOG = "show_dialog"

        /**
         * Reached from the buy and Google Pay buttons. It disables the buy and other-payment
         * buttons and shows the loader before anything else, so the buy button cannot be tapped
         * again while the order is pending. It expects a non-empty payment method list whose first
         * entry has a non-null paymentProvider; an empty list or a null provider throws before the
         * order is created.
         */
        @JvmStatic
        fun reservePurchase(fragment: EmbeddedCheckoutFragment) {
            fragment.setBuyEnabled(false)
            fragment.setOtherPaymentEnabled(false)
            fragment.showLoading()
            // True when the first method is a voucher or a saved Adyen method, and reported as
            // "Saved_Payment_Method". For example, a first entry with provider "VOUCHER" and a
            // non-saved provider type gives true here but false in the next check.
            val disableSavedPayments = fragment.getViewModel()
                .getPaymentMethodList()[0].paymentProvider!!.contains("VOUCHER") ||
                    fragment.getViewModel().getPaymentMethodList()[0].providerType.contains(
                        "adyenSavedPaymentMethod"
                    )

            // Controls whether the method's type and provider are sent; for any other first method
            // both properties are null.
            val containsAdyenSavedPaymentMethod =
                fragment.getViewModel().getPaymentMethodList()[0].providerType
                    .contains("adyenSavedPaymentMethod")

            // A HashMap is used here because some of the values may be null.
            val paymentMethodProperties = hashMapOf(
                "Saved_Payment_Method" to disableSavedPayments,
                "Payment_Method" to if (containsAdyenSavedPaymentMethod) fragment.getViewModel().getPaymentMethodList()[0].paymentType?.name else null,
                "Payment_Provider" to if (containsAdyenSavedPaymentMethod) fragment.getViewModel().getPaymentMethodList()[0].paymentProvider else null,
                "Is_Default_Payment_Method" to (fragment.getViewModel().defaultPaymentMethod != null)
            )

            AnalyticsTracker.dispatchEvent(
                AnalyticsEvent.ACTION_CHECKOUT_RESERVE,
                paymentMethodProperties
            )

            // Passes true only when a default method is set, which loadPaymentOptions does for an
            // active saved card or a voucher at the head of the list; the other-payment button
            // always passes false. The result returns through the state observers registered in
            // onViewCreated, not through this call.
            fragment.getViewModel()
                .createOrder(fragment.getViewModel().defaultPaymentMethod != null)
        }

        /**
         * Opens directly on the quantity step. onViewCreated posts PurchaseSuccessCallback after
         * 100 ms and FragmentRunnable, given showDialog, after 500 ms.
         */
        fun newCancelInstance(
            item: Item?,
            enterFrom: String?,
            returnUrl: String?,
            shouldCancel: Boolean,
            showDialog: Boolean,
        ): EmbeddedCheckoutFragment {
            val fragment = EmbeddedCheckoutFragment()
            fragment.isCancelable = false
            val bundle = Bundle()
            bundle.putParcelable(ARG_ITEM, item)
            bundle.putString(ARG_FROM, enterFrom)
            bundle.putString(ARG_RETURN_URL, returnUrl)
            bundle.putBoolean(ARG_CANCEL, shouldCancel)
            bundle.putBoolean(ARG_SHOW_DIALOG, showDialog)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Opens on the quantity step and posts AbortedCheckoutAction after 500 ms.
         */
        fun newUserAbortedInstance(
            item: Item?,
            enterFrom: String?,
            returnUrl: String?,
        ): EmbeddedCheckoutFragment {
            val fragment = EmbeddedCheckoutFragment()
            fragment.isCancelable = false
            val bundle = Bundle()
            bundle.putParcelable(ARG_ITEM, item)
            bundle.putString(ARG_FROM, enterFrom)
            bundle.putString(ARG_RETURN_URL, returnUrl)
            bundle.putBoolean(ARG_ABORTED, true)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Sets no mode flag, so the sheet starts on the notices step with currentStep 0.
         */
        fun newInstance(item: Item?, enterFrom: String?, returnUrl: String?): EmbeddedCheckoutFragment {
            val fragment = EmbeddedCheckoutFragment()
            fragment.isCancelable = false
            val bundle = Bundle()
            bundle.putParcelable(ARG_ITEM, item)
            bundle.putString(ARG_FROM, enterFrom)
            bundle.putString(ARG_RETURN_URL, returnUrl)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * With noProviderInstalled false the flag reads the same as absent and the sheet behaves
         * like newInstance; with true it opens on the quantity step and posts DeferredUiAction
         * after 100 ms.
         */
        fun newNoProviderInstance(
            item: Item?,
            enterFrom: String?,
            returnUrl: String?,
            noProviderInstalled: Boolean,
        ): EmbeddedCheckoutFragment {
            val fragment = EmbeddedCheckoutFragment()
            fragment.isCancelable = false
            val bundle = Bundle()
            bundle.putParcelable(ARG_ITEM, item)
            bundle.putString(ARG_FROM, enterFrom)
            bundle.putString(ARG_RETURN_URL, returnUrl)
            bundle.putBoolean(ARG_NO_PROVIDER, noProviderInstalled)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Uses view!!, as do the other view helpers below, so it may only run between onViewCreated
     * and the view's destruction. GONE also drops the space the section took.
     */
    fun setPaymentMethodsVisible(visible: Boolean) {
        view!!.findViewById<LinearLayout>(R.id.llPaymentMethods).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun setOtherPaymentVisible(visible: Boolean) {
        view!!.findViewById<Button>(R.id.btnPaymentOther).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Prepares the target view, then fades the current view out over 200 ms and hands the end of
     * that animation to CrossfadeAnimatorConsumer with both views and the step number. Step 1
     * shows prices and enables both buttons only once the view model has price calculations, and
     * otherwise shows the price loader; step 2 hides the loader and enables the option list; step
     * 0 needs no setup. When step equals currentStep, the view faded out is also the one passed on
     * as the next view.
     */
    fun showStep(step: Int) {
        // Throws when the index is outside the three added views.
        val nextView = steps[step]!!
        val currentView = steps[currentStep]!!
        when (step) {
            1 -> if (viewModel.hasPriceCalculations) {
                view!!.findViewById<LinearLayout>(R.id.quantityAndPrice).visibility =
                    View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.priceLoader).visibility = View.GONE
                setBuyEnabled(true)
                setOtherPaymentEnabled(true)
            } else {
                view!!.findViewById<LinearLayout>(R.id.quantityAndPrice).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.priceLoader).visibility = View.VISIBLE
            }

            2 -> {
                view!!.findViewById<LinearLayout>(R.id.priceLoader).visibility = View.GONE
                view!!.findViewById<ListView>(R.id.optionList).isEnabled = true
            }
        }
        // Every step change resets the sheet to half-expanded and removes any loader.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        loader?.dismissLoading()
        val crossfade = CrossfadeAnimatorConsumer(currentView, nextView, this@EmbeddedCheckoutFragment, step)
        currentView.animate().setDuration(200L).setListener(AnimatorCallbacks().apply {
            // AnimatorCallbacks takes an RxJava Consumer for onEnd, so the crossfade consumer is
            // wrapped in one.
            onEnd = io.reactivex.functions.Consumer { crossfade.accept(it) }
        }).alpha(0.0f).start()
    }

    /**
     * Identical to showStep with the same argument.
     */
    fun goToStep(step: Int) = showStep(step)

    /** Reopened after a cancel: the quantity step comes back. */
    fun resumeCheckout() = showStep(1)

    /** Prices and payment methods are in: the options are shown and buying is enabled. */
    fun finishCheckout() {
        // Runs showStep(1) again only when already on step 1, so the quantity view now swaps its
        // loader for the prices; on any other step the visible view stays put.
        loadPaymentOptions()
        if (currentStep == 1) showStep(1)
    }

    /**
     * Also makes the buy button visible, so any branch that sets its text shows it.
     */
    fun setBuyButtonText(textBtn: String) {
        view!!.findViewById<Button>(R.id.btnBuy).visibility = View.VISIBLE
        view!!.findViewById<Button>(R.id.btnBuy).text = textBtn
    }

    /**
     * Clamps the requested quantity to the range 1 to the available count, applying max last so
     * that 1 wins even when nothing is available. For example, with 3 available, 5 becomes 3 and 0
     * becomes 1; with 0 available, any value becomes 1. The clamped value drives the breakdown,
     * the stored quantity and the state of both arrows.
     */
    fun setQuantity(value: Int) {
        val validQuantity = max(min(value, viewModel.getItemsAvailable()), 1)

        // A null calculation for this quantity leaves the previous breakdown and quantity text on
        // screen.
        showPriceBreakdown(viewModel.findPriceCalculation(validQuantity))

        viewModel.quantity = validQuantity
        // Increase stays enabled only below the available count, e.g. at 2 of 3.
        setIncreaseEnabled(validQuantity < viewModel.getItemsAvailable())

        // Runs after setIncreaseEnabled, which also tints this icon, so the grey tint at the
        // user's purchase limit is not overwritten. Only the tint changes; clickability stays as
        // setIncreaseEnabled left it.
        if (validQuantity == viewModel.getUserPurchaseLimit()) {
            ImageViewCompat.setImageTintList(
                view!!.findViewById<ImageView>(R.id.ivIncreaseQuantity),
                ContextCompat.getColorStateList(requireContext(), R.color.light_gray)
            )
        }

        setDecreaseEnabled(validQuantity > 1)
        // INVISIBLE hides the max-quantity label but keeps its space, so the row does not shift.
        view!!.findViewById<TextView>(R.id.tvMaxQuantity).visibility = View.INVISIBLE
    }

    /**
     * Also cancels the current order in the view model before showing the quantity step again.
     */
    fun confirmQuantity(confirmed: Boolean) {
        quantityConfirmed = confirmed
        viewModel.cancelOrder()
        showStep(1)
    }

    /**
     * Sets only isClickable, not isEnabled; the tint, brand_green_dark when on and light_gray when
     * off, is the visual cue. setIncreaseEnabled below works the same way.
     */
    fun setDecreaseEnabled(enabled: Boolean) {
        view!!.findViewById<ImageView>(R.id.ivDecreaseQuantity).isClickable = enabled
        ImageViewCompat.setImageTintList(
            view!!.findViewById<ImageView>(R.id.ivDecreaseQuantity),
            ContextCompat.getColorStateList(requireContext(), if (enabled) R.color.brand_green_dark else R.color.light_gray)
        )
    }

    fun setIncreaseEnabled(enabled: Boolean) {
        view!!.findViewById<ImageView>(R.id.ivIncreaseQuantity).isClickable = enabled
        ImageViewCompat.setImageTintList(
            view!!.findViewById<ImageView>(R.id.ivIncreaseQuantity),
            ContextCompat.getColorStateList(requireContext(), if (enabled) R.color.brand_green_dark else R.color.light_gray)
        )
    }

    /**
     * Unlike the arrow helpers, sets both isClickable and isEnabled, so the button's own disabled
     * state applies too; setBuyEnabled below does the same for the buy button.
     */
    fun setOtherPaymentEnabled(enabled: Boolean) {
        view!!.findViewById<Button>(R.id.btnPaymentOther).isClickable = enabled
        view!!.findViewById<Button>(R.id.btnPaymentOther).isEnabled = enabled

    }

    fun setBuyEnabled(enabled: Boolean) {
        view!!.findViewById<Button>(R.id.btnBuy).isClickable = enabled
        view!!.findViewById<Button>(R.id.btnBuy).isEnabled = enabled
    }

    /**
     * Both listeners are set on the dialog before it is returned, so they catch its first show and
     * every key event, including back, which no longer dismisses it because isCancelable is false.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(BottomSheetShowListener(this))
        dialog.setOnKeyListener(BackKeyListener(this))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.embedded_checkout, container, false)
    }

    /**
     * The whole setup runs only when the arguments hold an item and a return URL; otherwise
     * control falls through to dismiss(). In order it adds notice rows, fills steps, chooses the
     * starting step from the mode flags, wires the buttons, registers observers, fills the header
     * and terms text, starts or reuses the data load, and finally switches the layout for
     * donations.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        item = requireArguments().getParcelable(ARG_ITEM)
        viewModel.isDonation = requireArguments().getString(ARG_FROM, "") == "donation"

        val returnUrl = requireArguments().getString(ARG_RETURN_URL)
        var btnView: View
        // openPaymentFragment later reads the return URL with !!, which holds because a missing
        // one never gets past this test.
        item?.let { item ->
            if (returnUrl != null) {
                // Must be set before loadPaymentOptions or showPriceBreakdown run, since they read
                // viewModel.item.
                viewModel.item = item
                view.findViewById<Button>(R.id.btnAllergensPositive)
                    .setOnClickListener(CheckoutClickListener(this, 0))

                // Exactly one allergen row is always added, with WeCare texts or the general ones;
                // the rows below are added only when their condition holds.
                if (viewModel.isWeCare()) {
                    view.findViewById<LinearLayout>(R.id.llAllergensList).addView(
                        ContentReasonView(
                            requireContext(),
                            R.drawable.ic_magic_bag,
                            getString(R.string.wecare_allergens_title),
                            getString(R.string.wecare_allergens),
                            0,
                        )
                    )
                } else {
                    view.findViewById<LinearLayout>(R.id.llAllergensList).addView(
                        ContentReasonView(
                            requireContext(),
                            R.drawable.ic_magic_bag,
                            getString(R.string.allergens_popup_title),
                            getString(R.string.allergens_popup_text),
                            0,
                        )
                    )
                }

                // Adds a pickup-date notice when PickupDateHelper says the date is not certain,
                // filled with the formatted interval start and its distance in days from today.
                this.item?.let { item ->
                    if (!PickupDateHelper.isCertainDate(item)) {
                        view.findViewById<LinearLayout>(R.id.llAllergensList).addView(
                            ContentReasonView(
                                requireContext(),
                                R.drawable.ic_collection_timer,
                                getString(R.string.item_view_directions_certain_date_alert_header),
                                getString(
                                    R.string.item_view_directions_certain_date_alert_description,
                                    requireContext().formatDate(item.pickupInterval.intervalStart),
                                    parseUtcMillis(item.pickupInterval.intervalStart).daysFromToday(),
                                ),
                                1,
                            )
                        )
                    }
                    // At most one packaging row is added, each with its own screen event; both
                    // additional-charge options log the same fee prompt event with different
                    // texts, and any other option adds nothing.
                    when (item.information.packagingOption) {
                        PackagingOptions.MUST_BRING_PACKAGING -> {
                            view.findViewById<LinearLayout>(R.id.llAllergensList).addView(
                                ContentReasonView(
                                    requireContext(),
                                    R.drawable.ic_recycler,
                                    getString(R.string.item_view_directions_packaging_alert_header),
                                    getString(R.string.item_view_directions_packaging_alert_description),
                                    2,
                                )
                            )
                            AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_PACKAGING_PROMPT)
                        }

                        PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY -> {
                            view.findViewById<LinearLayout>(R.id.llAllergensList).addView(
                                ContentReasonView(
                                    requireContext(),
                                    R.drawable.ic_packaging_fee_info,
                                    getString(R.string.item_view_packaging_additional_charge_alert_title),
                                    getString(R.string.item_view_packaging_additional_charge_alert_description),
                                    2,
                                )
                            )
                            AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_PACKAGING_FEE_PROMPT)
                        }

                        PackagingOptions.ADDITIONAL_CHARGES_MANDATED -> {
                            view.findViewById<LinearLayout>(R.id.llAllergensList).addView(
                                ContentReasonView(
                                    requireContext(),
                                    R.drawable.ic_packaging_fee_info,
                                    getString(R.string.item_view_packaging_additional_mandated_charge_alert_title),
                                    getString(R.string.item_view_packaging_additional_mandated_charge_alert_description),
                                    2,
                                )
                            )
                            AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_PACKAGING_FEE_PROMPT)
                        }

                        else -> Unit
                    }
                }

                // Order matters: indices 0, 1 and 2 must line up with step numbers, and the list
                // must be filled before anything calls showStep.
                steps.add(view.findViewById(R.id.llAllergens))
                steps.add(view.findViewById(R.id.llCheckout))
                steps.add(view.findViewById(R.id.llPaymentOptions))

                // Only the first flag that is set applies; a bundle holding both the cancel and
                // the aborted flags runs only the cancel branch.
                if (requireArguments().getBoolean(ARG_CANCEL, false)) {
                    // Posting to the main looper with a delay lets onViewCreated finish wiring
                    // buttons and observers before the callback runs.
                    Handler(Looper.getMainLooper()).postDelayed(PurchaseSuccessCallback(this, 2), 100L)
                    view.findViewById<LinearLayout>(R.id.llAllergens).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.llCheckout).visibility = View.VISIBLE
                    // currentStep must name the view just made visible, because showStep fades out
                    // steps[currentStep].
                    currentStep = 1
                    val showDialog = requireArguments().getBoolean(ARG_SHOW_DIALOG, false)
                    Handler(Looper.getMainLooper()).postDelayed(FragmentRunnable(this, showDialog, 0), 500L)
                } else if (requireArguments().getBoolean(ARG_NO_PROVIDER, false)) {
                    view.findViewById<LinearLayout>(R.id.llAllergens).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.llCheckout).visibility = View.VISIBLE
                    currentStep = 1
                    Handler(Looper.getMainLooper()).postDelayed(DeferredUiAction(this, 1), 100L)
                } else if (requireArguments().getBoolean(ARG_ABORTED, false)) {
                    view.findViewById<LinearLayout>(R.id.llAllergens).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.llCheckout).visibility = View.VISIBLE
                    currentStep = 1
                    Handler(Looper.getMainLooper()).postDelayed(AbortedCheckoutAction(this, 1), 500L)
                } else {
                    // No flag set, so the sheet starts on the notices step.
                    currentStep = 0
                }

                // buy button click
                btnView = view.findViewById<Button>(R.id.btnBuy)
                btnView.apply {
                    setOnClick {
                        reservePurchase(this@EmbeddedCheckoutFragment)
                    }
                }

                // google pay click
                btnView = view.findViewById<Button>(R.id.btnGooglePay)
                btnView.apply {
                    // Does exactly what the buy button does.
                    setOnClick { reservePurchase(this@EmbeddedCheckoutFragment) }
                }

                // other payment methods click
                btnView = view.findViewById<Button>(R.id.btnPaymentOther)
                btnView.apply {
                    setOnClick {
                        // Unlike reservePurchase, leaves the buy button enabled and always creates
                        // the order without a default method.
                        showLoading()
                        setOtherPaymentEnabled(false)
                        AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_SELECT_OTHER_PAYMENT_METHOD)
                        viewModel.createOrder(false)
                    }
                }

                val createObserver = com.adyen.checkout.issuerlist.LiveDataObserverDispatcher(this, 2)
                val cancelObserver = ChangeObserver(this, 1)
                val calcObserver = CheckoutStateObserver(this, 1)
                val loadingObserver = app.observers.StateObserver(this, 2)
                val abortObserver = AbortStateObserver(this, 1)
                val timeoutObserver = AbortStateObserver(this, 0)
                // Registered with viewLifecycleOwner, so the observers detach when the view is
                // destroyed and a recreated view registers fresh ones instead of piling up
                // duplicates.
                viewModel.apply {
                    abortState.observe(viewLifecycleOwner, abortObserver)
                    errorState.observe(viewLifecycleOwner, errorObserver)
                    createOrderState.observe(viewLifecycleOwner, createObserver)
                    cancelState.observe(viewLifecycleOwner, cancelObserver)
                    priceCalculationLoader.observe(viewLifecycleOwner, calcObserver)
                    loadingState.observe(viewLifecycleOwner, loadingObserver)
                    timeoutState.observe(viewLifecycleOwner, timeoutObserver)

                    // Inside viewModel.apply the receiver is the view model, so getStoreName,
                    // this.item, canOrder and isDonation below all refer to it.
                    val storeName: String? = getStoreName()
                    if (isEmptyText(storeName)) {
                        view.findViewById<TextView>(R.id.tvStoreName).visibility = View.GONE
                    } else {
                        view.findViewById<TextView>(R.id.tvStoreName).text = storeName
                    }

                    // A name that isEmptyText rejects hides the row instead of showing an empty
                    // line; the store name above works the same way.
                    val name: String? = formatItemName(context, this.item)
                    if (isEmptyText(name)) {
                        view.findViewById<TextView>(R.id.tvItemName).visibility = View.GONE
                    } else {
                        view.findViewById<TextView>(R.id.tvItemName).text = name
                    }

                    val pickupInterval: PickupInterval? = this.item.pickupInterval
                    val state = this.item.itemState

                    // Donations hide the pickup row entirely; otherwise the label is set only when
                    // the item has a pickup interval.
                    if (viewModel.isDonation) {
                        view.findViewById<LinearLayout>(R.id.pickup).visibility = View.GONE
                    } else if (pickupInterval != null) {
                        view.findViewById<TextView>(R.id.tvPickupTime).text =
                            requireContext().formatPickupLabel(pickupInterval, state, false)
                    }
                    // Builds only the opening anchor tag with the terms URL; String.format fills
                    // the resource's two placeholders with this tag and "</a>". For a resource
                    // like "Read the %1$s terms%2$s", the result wraps the word terms in a link to
                    // the terms URL.
                    val terms = StringBuilder("<a href='")
                        .append(UserDataManager.userSettings.termsUrl)
                        .append("'>")
                        .toString()

                    var resources = getResources().getString(R.string.checkout_view_terms_and_privacy_policy)
                    resources = String.format(resources, terms, "</a>")
                    // fromHtml with a flags argument exists only from API 24; flag 0 is the legacy
                    // mode, and older versions use the one-argument overload.
                    val text = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(resources, 0) else Html.fromHtml(resources)
                    // Copied into a SpannableString because the spans have to be replaced.
                    val strBuilder = SpannableString(text)

                    view.findViewById<TextView>(R.id.tvTerms)
                        .setLinkTextColor(ContextCompat.getColorStateList(requireContext(), android.R.color.black))
                    // Every URLSpan that fromHtml produced is swapped for a LinkHandler over the
                    // same range, so taps go through its connectivity check and in-app web view
                    // instead of the default URLSpan behaviour.
                    val spans = strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java)
                    for (span: URLSpan in spans) {
                        val url: String = span.getURL()
                        val link: LinkHandler = LinkHandler(url)
                        val start: Int = strBuilder.getSpanStart(span)
                        val end: Int = strBuilder.getSpanEnd(span)
                        strBuilder.removeSpan(span)
                        strBuilder.setSpan(link, start, end, 0)
                    }

                    // Without LinkMovementMethod the TextView does not dispatch taps to the link
                    // spans.
                    view.findViewById<TextView>(R.id.tvTerms).movementMethod =
                        LinkMovementMethod.getInstance()
                    view.findViewById<TextView>(R.id.tvTerms).text = strBuilder

                    // The warning row shows only when the settings carry a bank transaction fee;
                    // feeAsPercent, e.g. "2%" for a fee of 2, is used here only for that null
                    // test.
                    val fee =
                        UserDataManager.userSettings.bankTransactionFee
                    val feeAsPercent = if (fee == null) null else "$fee%"
                    view.findViewById<View>(R.id.llFeeWarning).setVisible(feeAsPercent != null)
                    // Buy stays disabled until loadPaymentOptions, or showStep(1) with price
                    // calculations, enables it.
                    setBuyEnabled(false)

                    // When calculations and payment methods are already in the shared view model,
                    // the options appear at once; otherwise the loader shows and loadCheckoutData
                    // runs in viewModelScope, which lives as long as the view model rather than
                    // this sheet. Both arrows stay disabled until setQuantity sets them.
                    if (canOrder) {
                        setDecreaseEnabled(false)
                        setIncreaseEnabled(false)
                        if (viewModel.hasPriceCalculations && viewModel.getPaymentMethodList()
                                .isNotEmpty()
                        ) {
                            loader?.dismissLoading()
                            loadPaymentOptions()
                        } else {
                            showLoading()
                            viewModelScope.launch {
                                loadCheckoutData()
                            }
                        }
                    }

                    // Donation mode overrides whatever starting step the flags chose and always
                    // opens on the quantity step, showing prices or the loader as showStep(1)
                    // would.
                    if (isDonation) {
                        currentStep = 1
                        view.findViewById<LinearLayout>(R.id.llAllergens).visibility = View.GONE
                        view.findViewById<LinearLayout>(R.id.llCheckout).visibility = View.VISIBLE

                        if (viewModel.hasPriceCalculations) {
                            view.findViewById<LinearLayout>(R.id.quantityAndPrice).visibility =
                                View.VISIBLE
                            view.findViewById<LinearLayout>(R.id.priceLoader).visibility =
                                View.GONE
                        } else {
                            view.findViewById<LinearLayout>(R.id.quantityAndPrice).visibility =
                                View.GONE
                            view.findViewById<LinearLayout>(R.id.priceLoader).visibility =
                                View.VISIBLE
                        }
                        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_CHECKOUT)
                        // Tier one starts checked, matching the setQuantity(1) that
                        // loadPaymentOptions applies; tier one calls setDonationSelection(1)
                        // directly, while tiers two and three use listener classes.
                        view.findViewById<ToggleButton>(R.id.donationOne).isChecked = true

                        view.findViewById<ToggleButton>(R.id.donationTwo).isChecked = false
                        view.findViewById<ToggleButton>(R.id.donationThree).isChecked = false

                        view.findViewById<ToggleButton>(R.id.donationOne)
                            .setOnClickListener { setDonationSelection(1) }
                        view.findViewById<ToggleButton>(R.id.donationTwo)
                            .setOnClickListener(ActivityClickListener(this@EmbeddedCheckoutFragment, 0))
                        view.findViewById<ToggleButton>(R.id.donationThree)
                            .setOnClickListener(ShareAndPrivacyClickListener(this@EmbeddedCheckoutFragment, 0))
                        // Terms are hidden for donations, and the quantity arrows are replaced by
                        // the three tier toggles.
                        view.findViewById<TextView>(R.id.tvTerms).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tvSelectQuantity).text =
                            getResources().getString(R.string.checkout_view_label_donation_amount)
                        view.findViewById<LinearLayout>(R.id.donationQuantitySelector).visibility =
                            View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.quantitySelector).visibility =
                            View.GONE
                    }
                }
                // Returning here skips the dismiss() below, which is reached only without an item
                // or a return URL.
                return
            }
        }
        dismiss()
    }

    /**
     * Uses the stored quantity, so after setQuantity clamps to 3 this is the tax-inclusive price
     * for 3; null when no calculation matches.
     */
    fun getSelectedPrice(): Price? {
        return viewModel.findPriceCalculation(viewModel.quantity)?.priceIncludingTaxes
    }

    /**
     * For donations the first checked toggle wins, and no toggle checked counts as 3. Otherwise
     * the number is parsed from the quantity text that showPriceBreakdown writes.
     */
    fun getSelectedQuantity(): Int {
        return if (viewModel.isDonation) {
            when {
                view!!.findViewById<ToggleButton>(R.id.donationOne).isChecked -> 1
                view!!.findViewById<ToggleButton>(R.id.donationTwo).isChecked -> 2
                else -> 3
            }
        } else {
            view!!.findViewById<TextView>(R.id.tvSelectedQuantity).text.toString().toInt()
        }
    }

    /**
     * Gives the companion's reservePurchase and outside callers access to the private view model.
     */
    fun getViewModel(): EmbeddedCheckoutViewModel {
        return viewModel
    }

    /**
     * Without an item id the sheet cancels the order, returns to the quantity step and shows a
     * generic error toast. Otherwise it packs the chosen method, donation flag, return URL, order
     * time, item id and Braintree token into arguments and replaces this sheet with
     * PaymentFragment.
     */
    fun openPaymentFragment(paymentMethod: PaymentMethods) {
        val id = item?.information?.itemId
        if (id == null) {
            loader?.dismissLoading()
            confirmQuantity(false)
            showStep(1)
            Toast.makeText(
                requireContext(),
                getString(R.string.generic_err_undefined_error),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val isDonation = viewModel.isDonation
            // Non-null here because onViewCreated dismisses the sheet when the return URL is
            // missing.
            val returnUrl = requireArguments().getString(ARG_RETURN_URL)!!
            val createdAt = orderCreatedAt
            // Non-null here, since the id read from the same path was checked above.
            val itemId = item!!.information.itemId!!
            val brainTreeToken = viewModel.brainTreeToken
            val fragment = PaymentFragment()
            val bundle = Bundle()
            bundle.putParcelable("selectedPaymentMethod", paymentMethod)
            bundle.putBoolean("isDonation", isDonation)
            bundle.putString("returnUrl", returnUrl)
            bundle.putLong("orderCreatedAt", createdAt)
            bundle.putString("itemId", itemId)
            bundle.putString("brainTreeToken", brainTreeToken)
            fragment.arguments = bundle
            // dismissAllowingStateLoss still works after the activity has saved its state; the new
            // sheet goes into the activity's fragment manager because this one is being removed.
            dismissAllowingStateLoss()
            fragment.show(
                (requireActivity() as AppCompatActivity).supportFragmentManager,
                "EmbeddedPaymentFragment",
            )
        }
    }

    /**
     * Fills the quantity and payment steps from the view model and chooses how the buy button
     * pays. It expects a non-empty payment method list, since the first entry decides the default.
     * Called from onViewCreated when data is cached and also from finishCheckout, and ends by
     * reporting analytics for the current step.
     */
    fun loadPaymentOptions() {
        showPriceBreakdown(viewModel.findPriceCalculation(1))
        // The method picker shows only with more than one method; a single method leaves only the
        // buy button.
        setPaymentMethodsVisible(viewModel.getPaymentMethodList().size > 1)

        // When sold out, a PaymentErrorDialog gets the title and message resource ids and shows as
        // a child of this sheet while the quantity step still opens; otherwise the quantity starts
        // at 1.
        if (viewModel.getItemsAvailable() == 0) {
            val bundle = Bundle().apply {
                putInt("title", R.string.reservation_error_title_sold_out)
                putInt(
                    "message",
                    R.string.reservation_error_description_sold_out
                )
            }
            val df = PaymentErrorDialog().apply {
                arguments = bundle
            }
            df.show(childFragmentManager, "error_view")
            showStep(1)
        } else {
            setQuantity(1)
        }

        // Each tier button shows the formatted price for 1, 2 or 3 units; text, textOn and textOff
        // are all the same, so checking a toggle does not change its label.
        if (viewModel.isDonation) {
            val donationOneLbl: String = viewModel.getFormattedPrice(1)
            val donationTwoLbl: String = viewModel.getFormattedPrice(2)
            val donationThreeLbl: String = viewModel.getFormattedPrice(3)
            view!!.findViewById<ToggleButton>(R.id.donationOne).apply {
                text = donationOneLbl
                textOn = donationOneLbl
                textOff = donationOneLbl
                setVisibility(View.VISIBLE)
            }
            view!!.findViewById<ToggleButton>(R.id.donationTwo).apply {
                text = donationTwoLbl
                textOn = donationTwoLbl
                textOff = donationTwoLbl
                setVisibility(View.VISIBLE)
            }
            view!!.findViewById<ToggleButton>(R.id.donationThree).apply {
                text = donationThreeLbl
                textOn = donationThreeLbl
                textOff = donationThreeLbl
                setVisibility(View.VISIBLE)
            }
            setQuantity(1)
            setBuyEnabled(true)
        } else {
            // Shows the quantity row and wires the arrows, which setQuantity enables or disables.
            view!!.findViewById<LinearLayout>(R.id.oldLayout).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.ivDecreaseQuantity)
                .setOnClickListener(CheckoutClickListener(this, 1))
            view!!.findViewById<ImageView>(R.id.ivIncreaseQuantity)
                .setOnClickListener(ClickDispatcher(this, 2))
            setBuyEnabled(true)
        }

        // The card variant is a format string filled with the card's last four digits or a
        // voucher's display value; payWithNoCard is used when no default method applies.
        val buyButtonText =
            getString(if (viewModel.isDonation) R.string.checkout_view_donate_button_with_card_nr else R.string.checkout_view_buy_button_pay_with_card_nr)

        val payWithNoCard = getString(if (viewModel.isDonation) R.string.checkout_view_donate_button else R.string.checkout_view_buy_button)

        // The first matching case wins: an active saved card at the head of the list becomes the
        // default, then a voucher at the head of the list, then the remote flag for a device
        // payment default, and otherwise the full picker is shown. A leading saved card that is
        // not ACTIVE falls through to the voucher test.
        when{
            viewModel.getPaymentMethodList()[0].providerType.contains("adyenSavedPaymentMethod") && viewModel.getPaymentMethodList()[0].cardStatus== CardStatus.ACTIVE->{
                setOtherPaymentVisible(true)
                setPaymentMethodsVisible(false)
                viewModel.defaultPaymentMethod = viewModel.getPaymentMethodList()[0]
                setBuyButtonText(String.format(buyButtonText, viewModel.getPaymentMethodList()[0].lastFourDigits))
            }

            // The label comes from the voucher's recurringInfo, rendered for its payment type;
            // both must be non-null.
            viewModel.getPaymentMethodList()[0].paymentProvider!!.contains("VOUCHER") ->{
                setOtherPaymentVisible(true)
                setPaymentMethodsVisible(false)
                viewModel.defaultPaymentMethod = viewModel.getPaymentMethodList()[0]
                setBuyButtonText(String.format(buyButtonText,viewModel.getPaymentMethodList()[0].recurringInfo!!.getDisplayValue(viewModel.getPaymentMethodList()[0].paymentType!!)!!))
            }

            // Looks up the first GOOGLEPAY method and parses its Adyen payload into an Adyen
            // PaymentMethod; without one, the availability callback gets false at once.
            RemoteConfigValues.isFeatureEnabled("Make_Device_Payment_Default") ->{
                val availabilityCallback = ResultConsumer(this, payWithNoCard, 0)
                val googlePayMethod =
                    viewModel.getPaymentMethodList().firstOrNull { it.paymentType == PaymentType.GOOGLEPAY }
                val paymentMethod = googlePayMethod?.let {
                    PaymentMethod.SERIALIZER.deserialize(JSONObject(it.adyenPayload!!))
                }
                if (paymentMethod == null) {
                    availabilityCallback.accept(false)
                } else {
                    // The amount is in minor units of the selected price, e.g. 3.50 in a
                    // two-decimal currency gives 350; the selected price reads viewModel.quantity,
                    // which setQuantity(1) has just set. An empty currency or a zero value shows a
                    // toast and reports unavailable.
                    val amount = Amount()
                    amount.currency = getSelectedPrice()?.currency ?: ""
                    amount.value = getSelectedPrice()?.minorUnits ?: 0
                    if (amount.currency == "" || amount.value == 0) {
                        Toast.makeText(requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT)
                            .show()
                        availabilityCallback.accept(false)
                    }
                    // isAvailable answers asynchronously; the result goes to
                    // PaymentMethodAvailabilityCallback together with the Google Pay method and
                    // the consumer built with payWithNoCard.
                    val configuration =
                        CheckoutConfigFactory(requireActivity(), this).buildGooglePayConfiguration(amount)
                    GooglePayComponent.PROVIDER.isAvailable(
                        requireActivity().application,
                        paymentMethod,
                        configuration,
                        PaymentMethodAvailabilityCallback(this, googlePayMethod, availabilityCallback),
                    )
                }
            }

            else->{
                // No default method: the list is shown, the other-payment button is hidden and the
                // button text carries no card number.
                setPaymentMethodsVisible(true)
                setOtherPaymentVisible(false)
                setBuyButtonText(payWithNoCard)
            }
        }

        // Here saved means a providerType equal to the exact string, not merely containing it as
        // in the checks above.
        val enabledPaymentMethods = viewModel.getPaymentMethodList()
        val savedPaymentMethods =
            enabledPaymentMethods.filter { it.providerType == "adyenSavedPaymentMethod" }
        val nonSavedPaymentMethods =
            enabledPaymentMethods.filter { it.providerType != "adyenSavedPaymentMethod" }
        val paymentAdapterList = ArrayList<Any>()

        // Saved methods come first, followed by a header row before the others
        if (savedPaymentMethods.isNotEmpty()) {
            paymentAdapterList.addAll(savedPaymentMethods)
            paymentAdapterList.add("Header")
        }
        // For example [saved A, card B] becomes [A, "Header", B], while with no saved methods the
        // list holds only the others and no header row appears.
        paymentAdapterList.addAll(nonSavedPaymentMethods)

        // The adapter and the click listener share one list, so a clicked position maps to the
        // same entry the row shows.
        view!!.findViewById<ListView>(R.id.optionList).adapter =
            PaymentOptionsAdapter(requireContext(), paymentAdapterList)
        view!!.findViewById<ListView>(R.id.optionList).onItemClickListener =
            PaymentMethodItemClickListener(paymentAdapterList, this)

        // Both start events are sent on every call, and this method can run more than once per
        // sheet.
        AnalyticsTracker.dispatchEvent(
            AnalyticsEvent.CORE_PURCHASE_STARTED,
            hashMapOf("Is_Donation" to viewModel.isDonation)
        )

        AnalyticsTracker.dispatchEvent(
            AnalyticsEvent.BRAZE_CORE_PURCHASE_STARTED,
            hashMapOf("Store_Name" to viewModel.getStoreName())
        )
        // Reports the step current at call time, which onViewCreated may already have set to 1.
        viewModel.trackCheckoutScreen(currentStep)
    }

    /**
     * Checks only the toggle for the given tier and unchecks the others; a value outside 1 to 3
     * unchecks all. setQuantity still clamps, e.g. 2 with only 1 available gives quantity 1.
     */
    fun setDonationSelection(donationSelection: Int) {
        view!!.findViewById<ToggleButton>(R.id.donationOne).isChecked = donationSelection == 1
        view!!.findViewById<ToggleButton>(R.id.donationTwo).isChecked = donationSelection == 2
        view!!.findViewById<ToggleButton>(R.id.donationThree).isChecked = donationSelection == 3
        setQuantity(donationSelection)
    }

    /**
     * A null calculation changes nothing, so the loader stays up. Otherwise it lists a subtotal
     * and each described sales tax when the item shows sales taxes and some exist, then always a
     * total, the only emphasized line. For a 10.00 subtotal with one 0.80 tax described as VAT,
     * the lines read subtotal, VAT and total.
     */
    fun showPriceBreakdown(priceCalculation: PriceCalculation?) {
        if (priceCalculation != null) {
            view!!.findViewById<LinearLayout>(R.id.priceLoader).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.quantityAndPrice).visibility = View.VISIBLE

            val linesList = ArrayList<PriceLine>()
            if (viewModel.item.information.showSalesTaxes && !priceCalculation.salesTaxes.isNullOrEmpty()) {
                linesList.add(
                    PriceLine(
                        getResources().getString(R.string.checkout_view_label_subtotal_amount),
                        DistanceFormatter.format(priceCalculation.priceExcludingTaxes),
                        false
                    )
                )
                val salesTaxes = priceCalculation.salesTaxes
                if (salesTaxes != null) {
                    for (salesTax in salesTaxes) {
                        // Taxes without a description get no line of their own.
                        if (salesTax.taxDescription != null) {
                            linesList.add(
                                PriceLine(
                                    salesTax.taxDescription!!, DistanceFormatter.format(
                                        salesTax.taxAmount
                                    ), false
                                )
                            )
                        }
                    }
                }
            }
            linesList.add(
                PriceLine(
                    getResources().getString(R.string.checkout_view_label_total_amount),
                    DistanceFormatter.format(priceCalculation.priceIncludingTaxes),
                    true
                )
            )
            view!!.findViewById<ListView>(R.id.priceParts).adapter =
                PriceBreakdownAdapter(requireContext(), linesList)

            // Donations keep the quantity text untouched, since getSelectedQuantity reads their
            // toggles instead.
            if (!viewModel.isDonation) {
                view!!.findViewById<TextView>(R.id.tvSelectedQuantity).text =
                    priceCalculation.quantity.toString()
            }
        }
    }

    /**
     * Needs the view for the anchor, so it throws once the view is gone. The parameter is a string
     * resource id used as the dialog title, shown with an OK button.
     */
    fun showErrorDialog(titleToast: Int) {
        val dialog = ConfirmPopupBuilder(requireActivity())
        dialog.setTitle(titleToast)
        dialog.setPositiveText(android.R.string.ok)
        dialog.animated = true
        dialog.setAnchor(requireView())
        dialog.show()
    }

    /**
     * Same as showErrorDialog but with a message and the canceled-order button label.
     */
    fun showCanceledDialog(titleToast: Int, contentToast: Int) {
        val dialog = ConfirmPopupBuilder(requireActivity())
        dialog.setTitle(titleToast)
        dialog.setMessage(contentToast)
        dialog.setPositiveText(R.string.order_has_been_canceled_popup_btn)
        dialog.animated = true
        dialog.setAnchor(requireView())
        dialog.show()
    }

    /**
     * Returns quietly when detached or when the host activity is finishing, treating the context
     * as an AppCompatActivity. One LoadingPopup is reused for the sheet's lifetime.
     */
    fun showLoading() {
        if (getContext() == null) return
        if ((getContext() as AppCompatActivity).isFinishing) return
        if (loader == null) loader = LoadingPopup(requireContext())
        loader!!.showOnView(requireView())
    }

    /**
     * Inner so it can reach the fragment's context and activity. Offline it only shows a toast;
     * online it opens the in-app web view just for the privacy or terms URL from user settings,
     * and any other URL does nothing. The terms link built in onViewCreated matches termsUrl.
     */
    inner class LinkHandler(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            val isConnected = isConnected(requireContext())
            if (isConnected) {
                val url = getURL()
                val dataManager = UserDataManager
                if (url == dataManager.userSettings.privacyUrl) {
                    Navigator.openWebView(
                        requireActivity(),
                        "privacy",
                        url,
                        R.string.webview_privacy_title
                    )
                } else if (url == dataManager.userSettings.termsUrl) {
                    Navigator.openWebView(
                        requireActivity(),
                        "termsAndConditions",
                        url,
                        R.string.webview_terms_and_condition_title
                    )
                }
            } else {
                Toast.makeText(
                    getContext(),
                    requireContext().getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * One row of the breakdown; emphasized selects body_medium_black instead of
     * body_small_medium_gray and is set only for the total.
     */
    inner class PriceLine constructor(
        val label: String,
        val amount: String,
        val emphasized: Boolean)

    /**
     * Resource id 0 is passed because getView inflates its own layout. Rows are recycled, so the
     * text appearance is set on every bind; otherwise a recycled total row would keep its
     * emphasis.
     */
    inner class PriceBreakdownAdapter(context: Context, items: List<PriceLine>) :
        ArrayAdapter<PriceLine>(context, 0, items) {
        var items: List<PriceLine>

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.checkout_price_part_view, parent, false)
            }

            val line: PriceLine = items[position]
            val resource = if (line.emphasized) R.style.body_medium_black else R.style.body_small_medium_gray

            (convertView!!.findViewById<View>(R.id.tvLabel) as TextView).apply {
                TextViewCompat.setTextAppearance(this, resource)
                text = line.label
            }

            (convertView.findViewById<View>(R.id.tvAmount) as TextView).apply {
                TextViewCompat.setTextAppearance(this, resource)
                text = line.amount
            }

            return convertView
        }

        init {
            this.items = items
        }
    }

    /**
     * Mixes payment method rows with a single header row; the header is a plain string entry and
     * is reported as disabled.
     */
    inner class PaymentOptionsAdapter(context: Context, items: List<Any>) :
        ArrayAdapter<Any>(context, 0, items) {
        var items: List<Any>
        private val headerViewType: Int

        /**
         * Type 0 is a payment method row; anything else, such as the "Header" string, is the
         * header type. ArrayAdapter reports a single view type by default, so the count is raised
         * to two to keep recycled views within their own layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (getItem(position) is PaymentMethods) 0 else headerViewType
        }

        override fun getViewTypeCount(): Int {
            return 2
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView: View? = convertView
            when (getItemViewType(position)) {
                0 -> {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.payment_option_list_item, parent, false)
                    }

                    // items is the same list handed to ArrayAdapter, so positions agree with
                    // getItem.
                    val paymentMethod: PaymentMethods = items[position] as PaymentMethods
                    (convertView!!.findViewById<View>(R.id.icon) as ImageView).apply {
                        // Sets the icon only when the method has a type; otherwise a recycled row
                        // keeps its previous image.
                        paymentMethod.paymentType?.let { paymentType -> setImageResource(paymentType.iconResId) }
                    }

                    val titleView: TextView = convertView.findViewById<View>(R.id.title) as TextView
                    // Vouchers with recurring info show its display value; any other method shows
                    // its type's title, which requires a non-null paymentType. Last four digits,
                    // when present, replace either, e.g. "1234".
                    val resources: String? = if (paymentMethod.recurringInfo != null && paymentMethod.paymentProvider == PaymentType.VOUCHER.name) {
                        paymentMethod.recurringInfo!!.getDisplayValue(PaymentType.VOUCHER)
                    } else {
                        getContext().getString(paymentMethod.paymentType!!.titleResId)
                    }

                    val value =
                        if (paymentMethod.lastFourDigits.isNullOrEmpty()) resources else paymentMethod.lastFourDigits

                    titleView.text = value
                }

                // The header layout is inflated once and needs no binding.
                headerViewType -> {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.payment_option_section_header, parent, false)
                    }
                }
            }
            // Non-null here, since both view types inflate when nothing was recycled.
            return convertView!!
        }

        /**
         * AbsListView skips clicks on disabled positions, so the header row never reaches
         * PaymentMethodItemClickListener.
         */
        override fun isEnabled(position: Int): Boolean {
            return getItemViewType(position) != headerViewType
        }

        init {
            this.items = items
            this.headerViewType = 1
        }
    }
}
