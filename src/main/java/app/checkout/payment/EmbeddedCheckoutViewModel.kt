/*
 * Runs one checkout for a single item. It loads payment methods and a price for each quantity,
 * creates an order for the chosen quantity, then polls its status until it is reserved, ends or
 * times out. It can also abort the order. Results reach the screen only through the LiveEvent
 * streams, and failures from server calls are posted to errorState rather than thrown. item is
 * lateinit, so it must be set before any getter or server call. orderId is written by createOrder
 * and read by cancelOrder.
 */
package app.checkout.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.data.local.UserDataManager
import app.events.LiveEvent
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.DistanceFormatter
import app.sharing.ListFactory
import app.util.TokenUtil
import com.app.tgtg.model.remote.item.requests.GetPriceCalculationsRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.payment.response.PaymentMethodsReponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * ViewModel for embedded checkout flow
 */
class EmbeddedCheckoutViewModel : ViewModel() {
    
    // Item data
    lateinit var item: Item
    
    // Purchase quantity
    var quantity = 1
    
    // Payment state
    var paymentMethodsResponse: PaymentMethodsReponse? = null
    /**
     * Exposed to Java as a plain field; setPaymentMethod writes the same value, and
     * trackCheckoutScreen reports it.
     */
    @JvmField var selectedPaymentMethod: PaymentMethods? = null
    var defaultPaymentMethod: PaymentMethods? = null
    
    // Order state
    private var orderId: String? = null
    var pendingOrderId: String? = null
    /**
     * Null until loadCheckoutData or a background fetch from findPriceCalculation fills it;
     * whether it is non-null is also sent in the price request.
     */
    var priceCalculations: List<PriceCalculation>? = null
    /**
     * Gates getFormattedPrice: until it is true, every price label is empty.
     */
    var hasPriceCalculations = false
    var canOrder = true
    private var stockTracked = false
    var isEmbedded = false
    var isDonation = false
    var brainTreeToken: String? = null
    
    // LiveData for state management
    val priceCalculationLoader by lazy { LiveEvent<Boolean>() }
    /**
     * Posted once polling sees RESERVED: true only when the flow is embedded and a default payment
     * method is set.
     */
    val loadingState by lazy { LiveEvent<Boolean>() }
    val cancelState by lazy { LiveEvent<Any>() }
    val abortState by lazy { LiveEvent<Any?>() }
    val errorState by lazy { LiveEvent<Throwable>() }
    val createOrderState by lazy { LiveEvent<CreateOrderResponse.CreateOrderState?>() }
    /**
     * Posted with true both when the reservation ends unpaid and when polling passes 30 minutes.
     */
    val timeoutState by lazy { LiveEvent<Boolean>() }
    
    // Item and order getters
    fun getAvailableStock(): Int = item.itemsAvailable
    fun getItemsAvailable(): Int = item.itemsAvailable
    /**
     * Without a limit from the server any quantity is allowed.
     */
    fun getUserPurchaseLimit(): Int = item.userPurchaseLimit ?: Int.MAX_VALUE

    /** The most one order may take: the stock, capped by the per-user limit. */
    fun maxQuantity(): Int = minOf(getItemsAvailable(), getUserPurchaseLimit())
    fun getOrderIdOrEmpty(): String = orderId ?: ""
    
    /**
     * Returns a copy of the server list, or an empty list before loadCheckoutData has stored a
     * response.
     */
    fun getPaymentMethodList(): List<PaymentMethods> {
        return paymentMethodsResponse?.paymentMethods?.toList() ?: emptyList()
    }
    
    /**
     * Matches on the calculation's quantity field, not on a list position, so index 2 means the
     * price for two units.
     */
    fun findPriceCalculation(index: Int): PriceCalculation? {
        val calc = priceCalculations?.firstOrNull { it.quantity == index }
        if (calc != null) {
            return calc
        }
        
        // The fetch runs in the background, so the calling thread isn't held; its list serves
        // the later lookups.
        viewModelScope.launch {
            val calculations = getQuantityPriceCalculations()
            // A failed fetch returns null, which replaces any earlier list.
            priceCalculations = calculations
        }
        
        // Set even when the fetch fails, so getFormattedPrice will then call this again and
        // refetch on each call.
        hasPriceCalculations = true
        return priceCalculations?.firstOrNull { it.quantity == index }
    }
    
    fun getStoreName(): String = item.store.storeNameAndBranch ?: ""
    
    /**
     * index is a quantity; with calculations for 1 and 2 only, index 3 yields "" and also starts
     * another fetch through findPriceCalculation.
     */
    fun getFormattedPrice(index: Int): String {
        return if (hasPriceCalculations) {
            // A quantity with no calculation gives an empty label.
            val calc = findPriceCalculation(index) ?: return ""
            // The taxed total is what gets formatted, so the label shows the price including
            // taxes.
            DistanceFormatter.formatPrice(calc.priceIncludingTaxes)
        } else {
            ""
        }
    }
    
    fun isWeCare(): Boolean = item.store.weCare
    
    fun setPaymentMethod(selectedPaymentMethod: PaymentMethods) {
        this.selectedPaymentMethod = selectedPaymentMethod
    }
    
    /**
     * Track checkout screen analytics
     */
    fun trackCheckoutScreen(currentStep: Int) {
        // Fires only at step 1 and only once per ViewModel, because stockTracked stays true
        // afterwards.
        if (currentStep == 1 && !stockTracked) {
            val analytics = mapOf(
                "Available_Stock" to getAvailableStock(),
                "Has_Purchase_Limit" to (item.userPurchaseLimit != 0),
                "Payment_Method" to selectedPaymentMethod,
                "Payment_Provider" to selectedPaymentMethod?.paymentProvider,
                "Has_Default_Payment_Method" to (defaultPaymentMethod != null)
            )
            AnalyticsTracker.dispatchEvent(AnalyticsEvent.SCREEN_CHECKOUT, analytics)
            stockTracked = true
        }
    }
    
    /**
     * Cancel order
     */
    fun cancelOrder() {
        // Without a stored order id there is nothing to abort, so no request is sent and no event
        // is posted.
        val id = orderId
        if (id.isNullOrEmpty()) {
            return
        }
        
        viewModelScope.launch {
            try {
                TokenUtil.validateToken()
                val response = apiCall401 {
                    ApiClient.service.abortOrder(
                        orderId!!,
                        CancelOrderRequest()
                    )
                }
                
                // orderId is cleared only after a successful abort, so a failed call leaves it in
                // place and cancelOrder can be called again.
                abortState.post(response.state)
                orderId = null
                
            } catch (e: Exception) {
                errorState.post(e)
            }
        }
    }
    
    /**
     * Create order from quantity selection
     */
    fun createOrder(isEmbeddedFlow: Boolean): Job {
        // The returned Job covers the whole flow, including pollOrderState, so it completes only
        // once polling has returned.
        return viewModelScope.launch {
            try {
                TokenUtil.validateToken()
                
                val response = apiCall401 {
                    ApiClient.service.createOrder(
                        item.information.itemId!!,
                        CreateOrderRequest(quantity)
                    )
                }
                
                when (response.state) {
                    CreateOrderResponse.CreateOrderState.SUCCESS -> {
                        // A SUCCESS without an order object is posted to createOrderState like any
                        // other state, and no polling starts.
                        response.order?.let { order ->
                            orderId = order.orderId
                            pollOrderState(isEmbeddedFlow, orderId!!)
                        } ?: createOrderState.post(response.state)
                    }
                    else -> {
                        createOrderState.post(response.state)
                    }
                }
            } catch (e: Throwable) {
                // Token, network and missing-id failures all end in errorState instead of reaching
                // the caller.
                errorState.postError(e)
            }
        }
    }
    
    /**
     * Loads the payment methods and the price of each quantity; the screen goes on once both are
     * in.
     */
    suspend fun loadCheckoutData() {
        try {
            TokenUtil.validateToken()
            // The steps run in order: if this request throws, the brainTree token and prices keep
            // their old values and only errorState fires.
            paymentMethodsResponse = apiCall401 {
                ApiClient.service.getItemPaymentMethods(item.information.itemId, ListFactory.createPaymentMethodsRequest())
            }
            brainTreeToken = paymentMethodsResponse?.brainTreeToken
            // getQuantityPriceCalculations catches its own failures, so the flag and loader below
            // are set even when this yields null.
            priceCalculations = getQuantityPriceCalculations()
            hasPriceCalculations = true
            priceCalculationLoader.post(true)
        } catch (e: Throwable) {
            errorState.postError(e)
        }
    }

    /**
     * Poll for order state updates
     */
    suspend fun pollOrderState(isEmbeddedFlow: Boolean, orderId: String) {
        val pollInterval = 1000L
        val maxWaitTime = TimeUnit.MINUTES.toMillis(30)
        val startTime = System.currentTimeMillis()
        
        var currentInterval = 0L
        while (true) {
            // The first round uses a zero delay, so the status is checked at once after the order
            // is created.
            delay(currentInterval)
            
            // A single failed status request ends polling for good; it is not retried.
            val order = try {
                TokenUtil.validateToken()
                apiCall401 { ApiClient.service.getOrderStatus(orderId) }
            } catch (e: Throwable) {
                errorState.postError(e)
                return
            }
            
            when (order.state) {
                OrderInfo.OrderInfoState.RESERVED -> {
                    loadingState.post(isEmbeddedFlow && defaultPaymentMethod != null)
                    return
                }
                // A paid or redeemed order ends polling without posting anything.
                OrderInfo.OrderInfoState.PAID,
                OrderInfo.OrderInfoState.REDEEMED -> {
                    return
                }
                // A reservation that ended without going through shows the blocking error.
                OrderInfo.OrderInfoState.ABORTED,
                OrderInfo.OrderInfoState.USER_ABORTED,
                OrderInfo.OrderInfoState.CANCELLED -> {
                    timeoutState.post(true)
                    return
                }
                else -> {
                    // The 30-minute limit is checked only when the state is not terminal or
                    // RESERVED.
                    if (System.currentTimeMillis() - startTime > maxWaitTime) {
                        timeoutState.post(true)
                        return
                    }
                }
            }
            
            // Each round adds one second up to a cap: delays run 0, 1000, 2000, 3000, 4000, then
            // 4000 still passes the check and becomes 5000, after which 5000 exceeds 4000 and the
            // interval stays fixed.
            currentInterval = if (currentInterval <= pollInterval * 4) {
                currentInterval + pollInterval
            } else {
                currentInterval
            }
        }
    }
    
    /**
     * Get quantity price calculations
     */
    private suspend fun getQuantityPriceCalculations(): List<PriceCalculation>? {
        // The request flags whether a list was already loaded and carries the current user's id;
        // the list is taken from the response body.
        return try {
            TokenUtil.validateToken()
            apiCall401 {
                ApiClient.service.getItemPriceCalculations(
                    item.information.itemId,
                    GetPriceCalculationsRequest(
                        priceCalculations != null,
                        UserDataManager.CurrentUser.user.userId!!
                    )
                )
            }.body()
        } catch (e: Exception) {
            // Any failure is posted as an error event and yields null.
            errorState.postError(e)
            null
        }
    }
}
