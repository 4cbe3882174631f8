/*
 * Loads one page, using 0,0 for a null location, and publishes the items or posts the error.
 */
package app.wecare

import com.app.tgtg.model.remote.item.LatLngInfo

internal suspend fun WeCareViewModel.loadList(location: LatLngInfo?, page: Int) {
    try {
        lazyLiveData.value.value = load(location ?: LatLngInfo(0.0, 0.0), page).items
    } catch (e: Throwable) {
        errorLiveData.postValue(e)
    }
}
