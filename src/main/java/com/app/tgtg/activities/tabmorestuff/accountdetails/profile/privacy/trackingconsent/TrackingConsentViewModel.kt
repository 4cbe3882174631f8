/*
 * Holds the TrackingSettings being edited and reads navigation flags from SavedStateHandle. Each
 * setter changes a field on the current LiveData value in place, so when that value is null,
 * nothing happens. consentScreenAccepted sends the acceptance to UserRepository inside
 * viewModelScope.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.tgtg.model.local.TrackingSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.discover4.UserRepository

@HiltViewModel
class TrackingConsentViewModel @Inject constructor(
    var savedStateHandle: SavedStateHandle,
    val userRepository: UserRepository,
    var consentSource: String?,
    var consentVersion: String?
) : ViewModel() {

    var trackingSettings = MutableLiveData<TrackingSettings>()

    /**
     * A missing key gives false, and the screens then treat it as opened from settings.
     */
    fun isFromAppStart(): Boolean {
        return savedStateHandle.get<Boolean>("IS_FROM_APP_START") ?: false
    }

    /**
     * Marketing allowed gives the current time in milliseconds; false gives 0. A null value writes
     * nothing in either branch.
     */
    fun updateOptInTimestamp() {
        if (trackingSettings.value?.isMarketingAllowed == true) {
            trackingSettings.value?.allowMarketingDataCollectionTimeStamp = System.currentTimeMillis()
        } else {
            trackingSettings.value?.allowMarketingDataCollectionTimeStamp = 0
        }
    }

    fun updateConsentTimestamp() {
        if (trackingSettings.value?.isTechnicallyNecessaryAllowed == true) {
            trackingSettings.value?.allowBasicDataCollectionTimeStamp = System.currentTimeMillis()
        } else {
            trackingSettings.value?.allowBasicDataCollectionTimeStamp = 0
        }
    }

    /**
     * The field written here is isSettingsSaved.
     */
    fun setMarketingConsent(value: Boolean) {
        trackingSettings.value?.isSettingsSaved = value
    }

    /**
     * The field written here is isMarketingAllowed.
     */
    fun setAppsFlyerConsent(value: Boolean) {
        trackingSettings.value?.isMarketingAllowed = value
    }

    /**
     * A null source or version is sent as an empty string. The logged-in and deeplink flags are
     * passed as null when absent. The call is cancelled if the view model is cleared before it
     * finishes.
     */
    fun consentScreenAccepted() {
        viewModelScope.launch {
            userRepository.acceptTracking(
                consentSource.orEmpty(),
                consentVersion.orEmpty(),
                savedStateHandle.get<Boolean>("IS_LOGGED_IN"),
                savedStateHandle.get<Boolean>("IS_FROM_DEEPLINK")
            )
        }
    }
}
