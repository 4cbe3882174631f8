/*
 * Saves the phone step's user data; only when the update returns a user does it stop loading,
 * navigate to the country step and keep the returned phone number and country code, empty if null.
 */
package app.alrivel

import androidx.lifecycle.viewModelScope
import app.event.Event
import com.app.tgtg.R
import com.app.tgtg.model.remote.UserData
import kotlinx.coroutines.launch

fun AlriVelViewModel.phoneOnNext(
        userData: UserData
) = viewModelScope.launch {
    val result = updateUserData(userData)
    result?.let {
        isLoading.value = Event(false)
        navigationEvent.value = Event(R.id.action_alriVelPhoneFragment_to_alriVelCountryFragment)
        phone.value = it.phoneNumber.orEmpty()
        phoneCountryCode.value = it.phoneCountryCode.orEmpty()
    }
}
