/*
 * Saves the email step's user data; only when the update returns a user does it stop loading,
 * navigate to the phone step and keep the returned email.
 */
package app.alrivel

import androidx.lifecycle.viewModelScope
import app.event.Event
import com.app.tgtg.R
import com.app.tgtg.model.remote.UserData
import kotlinx.coroutines.launch

fun AlriVelViewModel.emailOnNext(
        userData: UserData
) = viewModelScope.launch {
    val result = updateUserData(userData)
    result?.let {
        isLoading.value = Event(false)
        navigationEvent.value = Event(R.id.action_alriVelEmailFragment_to_alriVelPhoneFragment)
        email.value = it.email.orEmpty()
    }
}
