/*
 * Loads the stores the user has hidden and exposes them to the screen, together with a counter
 * LiveData and one-shot navigation events. loadUnlockedStores, also reached through refresh, runs
 * on viewModelScope, calls fetchHiddenStores and publishes the returned items. openUnlockScreen
 * emits the event that opens the unlock activity for a result.
 */
package app.ui.hiddenstores

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.data.local.UserDataManager
import navigation.ActivityNavigationEvent
import app.events.LiveEvent
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.response.ListItemResponse
import kotlinx.coroutines.launch

class HiddenStoresViewModel : ViewModel() {

    /**
     * Starts at 0 and is only built on first access through getHiddenStoreCount.
     */
    private val hiddenStoreCount = lazy { MutableLiveData(0) }
    fun getHiddenStoreCount(): MutableLiveData<Int> = hiddenStoreCount.value

    // The list's edit state: 0 browsing, 1 editing, 2 empty
    val selectedTab: MutableLiveData<Int> get() = getHiddenStoreCount()
    /**
     * Returns the same LiveData object as getHiddenStoreCount and selectedTab, so a value set
     * through any of the three is seen by all.
     */
    fun navigator(): MutableLiveData<Int> = getHiddenStoreCount()

    /**
     * Stays without a value until a load succeeds, and each success replaces the whole list.
     */
    private val unlockedStores = lazy { MutableLiveData<List<com.app.tgtg.model.remote.item.response.Item>>() }
    fun getUnlockedStores(): MutableLiveData<List<com.app.tgtg.model.remote.item.response.Item>> = unlockedStores.value

    val navigationEvents = LiveEvent<ActivityNavigationEvent>()

    fun loadUnlockedStores() {
        viewModelScope.launch {
            try {
                TokenUtil.validateToken()

                val response = try {
                    fetchHiddenStores()
                } catch (e: Exception) {
                    if (!e.isHttpStatus(401)) throw e

                    // A 401 triggers one token refresh and a single retry; if the refresh reports
                    // false or the retry fails, the exception goes to the outer catch.
                    if (TokenUtil.refreshToken()) fetchHiddenStores() else throw e
                }

                unlockedStores.value.value = response.items

            } catch (exception: Exception) {
                // Loading failures are ignored
            }
        }
    }

    private suspend fun fetchHiddenStores(): ListItemResponse {
        if (ApiClient.client == null) {
            ApiClient.client = ApiClient(true, true)
        }

        // Asks for hidden items only, with a fixed 0,0 location; a null userId throws here and
        // ends in the outer catch of loadUnlockedStores.
        return ApiClient.client!!.service.listItems(
            ListItemRequest.Builder()
                .setUserId(UserDataManager.getUser().userId!!)
                .setLocation(LatLngInfo(0.0, 0.0))
                .setHiddenOnly(true)
                .build()
        )
    }

    fun refresh() = loadUnlockedStores()

    fun openUnlockScreen() {
        // The bundle is empty, and forResult marks the unlock activity as started for a result.
        navigationEvents.setValue(
            ActivityNavigationEvent(
                activityClass = UnlockHiddenStoreActivity::class.java,
                bundle = Bundle(),
                animate = true,
                forResult = true
            )
        )
    }
}
