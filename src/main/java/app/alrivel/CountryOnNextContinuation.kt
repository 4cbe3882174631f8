/*
 * Launches store creation, tracks the signup-complete analytics event only when it succeeds, then
 * clears loading and publishes the result as a one-shot event.
 */
package app.alrivel

import androidx.lifecycle.viewModelScope
import app.event.Event
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import kotlinx.coroutines.launch

fun AlriVelViewModel.countryOnNext() = viewModelScope.launch {
    val result = createStore()
    if (result) {
        AnalyticsTracker.trackEvent(AnalyticsEvent.ACTION_STORE_SIGNUP_COMPLETE)
    }
    isLoading.value = Event(false)
    createStoreResult.value = Event(result)
}
