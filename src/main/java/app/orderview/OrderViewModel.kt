/*
 * Holds one order and a list of upsell items for an order screen as LiveData, filling them from an
 * OrderRepository in coroutines on viewModelScope. Failures reach observers as Throwables wrapped
 * in Event on errors. redeemOrder and refreshOrder act on the order already held, so fetchOrder
 * must have set it first or they return at once. When the model is cleared, an order in any state
 * other than ACTIVE or UNREDEEMED is deleted from the local database and the repository is set to
 * null, after which every repository-backed call returns without effect.
 */
package app.orderview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.order.OrderState
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties

import app.gateway.RemoteConfigValues as RemoteSettings
import app.event.Event
import app.data.local.AppSettings2
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.math.BigDecimal

class OrderViewModel(var repository: OrderRepository?) : ViewModel() {
    val order: MutableLiveData<Order?> by lazy { MutableLiveData<Order?>() }
    /**
     * Created on first use, through errors or through an internal setValue.
     */
    private val errorEvents: Lazy<MutableLiveData<Event<Throwable>>> =
        lazy { MutableLiveData<Event<Throwable>>() }
    val upsellItems: MutableLiveData<List<Item?>> = MutableLiveData()
    val items: LiveData<List<Item?>> = upsellItems
    /**
     * True while the list is null or empty, so the empty list set after a failure, for variant A
     * or for an empty result also reads as loading.
     */
    val loading: LiveData<Boolean> = items.map { it.isNullOrEmpty() }

    val errors: MutableLiveData<Event<Throwable>> get() = errorEvents.value

    fun fetchOrder(orderId: String) {
        viewModelScope.launch {

            // A null repository, as after onCleared, ends the coroutine silently.
            val response = repository?.fetchOrder(orderId) ?: return@launch
            val repositoryStatus = response.status

            when (repositoryStatus) {
                // A failure without an error object posts nothing; a success sets the data even
                // when it is null.
                RepositoryStatus.Failure -> errorEvents.value.setValue(Event(response.error ?: return@launch))
                RepositoryStatus.Success -> order.setValue(response.data)
                else -> return@launch
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        val o = order.value
        // An ACTIVE or UNREDEEMED order keeps its local row; any other non-null state has it
        // deleted.
        if (o != null && o.state != OrderState.ACTIVE && o.state != OrderState.UNREDEEMED) {
            // The delete runs outside viewModelScope, which is already cancelled here, and uses the
            // repository captured before it is set to null below.
            val repo = repository
            GlobalScope.launch {
                repo?.database?.orderDao()?.deleteOrder(o.orderId)
            }
        }
        repository = null
    }

    fun redeemOrder() {
        val order = order.value ?: return

        // An empty id posts a generic Throwable without calling the repository.
        if (order.orderId.isEmpty()) {
            errorEvents.value.setValue(Event(Throwable()))
            return
        }
        viewModelScope.launch {

            val response = repository?.redeemOrder(order.orderId) ?: return@launch

            when (response.status) {
                RepositoryStatus.Failure -> errorEvents.value.setValue(Event(response.error ?: return@launch))
                RepositoryStatus.Success -> {
                    this@OrderViewModel.order.setValue(response.data)
                    AnalyticsTracker.trackEvent(AnalyticsEvent.OTHER_PURCHASE_COLLECTED)
                    AnalyticsTracker.trackEvent(AnalyticsEvent.CORE_PICKUP_COMPLETED)

                    // The purchase is logged only with non-null data and Braze enabled. A missing
                    // currency becomes "" and a missing price 0.0. The price goes through toString
                    // before BigDecimal, so 4.99 becomes exactly 4.99 rather than the binary
                    // expansion that BigDecimal(Double) would give.
                    if (response.data != null && AppSettings2.brazeSettings().isEnabled) {
                        Braze.getInstance(AnalyticsTracker.context).logPurchase(
                            "Magic Bag",
                            response.data?.priceIncludingTaxes?.currency ?: "",
                            BigDecimal(
                                (response.data?.priceIncludingTaxes?.value ?: 0.0).toString()
                            ),
                            BrazeProperties().addProperty(
                                "Store_Name",
                                response.data?.storeName
                            ).addProperty(
                                "Item_Id",
                                response.data?.itemId
                            )
                        )
                    }
                }
                else -> return@launch
            }
        }
    }

    /**
     * Unlike fetchOrder, a failure here posts no error and leaves the current order in place.
     */
    fun refreshOrder() {
        val order = order.value ?: return

        viewModelScope.launch {
            val response = repository?.refreshOrder(order.orderId) ?: return@launch
            when (response.status) {
                RepositoryStatus.Success -> this@OrderViewModel.order.setValue(response.data)
                else -> return@launch
            }
        }
    }

    fun fetchUpsellItems(listItemRequest: ListItemRequest) {
        viewModelScope.launch {

            val response = repository?.fetchUpsellItems(listItemRequest) ?: return@launch
            val repositoryStatus = response.status

            when (repositoryStatus) {
                RepositoryStatus.Failure -> {
                    // A failure with no error object leaves the list as it was.
                    if (response.error != null) {
                        upsellItems.setValue(emptyList())
                    }
                }
                RepositoryStatus.Success -> {
                    // A missing or empty item list always clears the list, whatever the remote
                    // variant.
                    when {
                        !response.data?.items.isNullOrEmpty() -> {
                            // The remote config string picks the variant: "A" clears the list so
                            // no upsell is shown, and "B" shows the fetched items.
                            when (RemoteSettings.remoteConfig.getString("Upsell_On_Order_View")) {
                                "A" -> {
                                    upsellItems.setValue(emptyList())
                                }
                                "B" -> {
                                    upsellItems.setValue(response.data?.items)
                                }
                                else -> {
                                    // Any other variant leaves the current list untouched
                                }
                            }
                        }
                        else -> upsellItems.setValue(emptyList())
                    }

                }
                else -> return@launch
            }
        }
    }

    /**
     * The factory ignores modelClass and always builds an OrderViewModel, so asking it for any
     * other ViewModel type fails at the caller's cast.
     */
    class OrderViewModelFactory(private val repository: OrderRepository) :
        ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return OrderViewModel(repository) as T
        }
    }
}
