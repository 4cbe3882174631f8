/*
 * Loads the item whose id is saved under item_id and passes it to the view model. For an available
 * item, loading ends and an analytics event is tracked. Otherwise nearby items are fetched, and
 * the screen view is logged on both paths. Cancellation clears loading and is rethrown. Any other
 * failure clears loading and sets the snackbar flag, which is true only when a deeplink_id was
 * saved.
 */
package app.itemview

import com.app.tgtg.activities.itemview.ItemViewViewModel
import com.app.tgtg.model.remote.item.response.Item
import app.util.itemIsAvailable
import app.tracking.AnalyticsEvent
import java.util.concurrent.CancellationException

class LoadItemCoroutine(
    private val model: ItemViewViewModel,
) {
    suspend operator fun invoke() {
        try {
            val id = model.savedStateHandle.get<String>("item_id")!!
            val item: Item = model.itemRepository.getItemSuspend(id)

            model.updateItem(item)
            model.isRefreshing = true
            model.favoriteData.value = true

            if (model.item.value!!.itemIsAvailable) {
                model.loadingData.value = false
                model.analytics.trackAction(AnalyticsEvent.CORE_AVAILABLE_PRODUCT_PRESENTED)
            } else {
                model.fetchNearByBucket()
            }

            model.logItemScreenView()
        } catch (e: CancellationException) {
            model.loadingData.value = false
            throw e
        } catch (throwable: Throwable) {
            model.loadingData.value = false
            val isDeepLink = model.savedStateHandle.get<String>("deeplink_id") != null
            model.snackbarData.value = isDeepLink
        }
    }
}
