/*
 * Fragments call the save steps in order (name, email, phone) and observe the LiveData for
 * loading, navigation and results. The name is only held in memory. The email and phone steps copy
 * the stored user with the new values and pass it on. Network calls go through call, which
 * validates the token first and retries once after a refresh.
 */
package app.alrivel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.data.local.UserDataManager
import app.event.Event
import app.util.TokenUtil
import app.util.isHttpStatus
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.user.requests.SelfOnboardRequest
import kotlinx.coroutines.launch

/** The state of the store sign-up steps, shared by the fragments of AlriVelActivity. */
class AlriVelViewModel : ViewModel() {
    val isLoading = MutableLiveData<Event<Boolean>>()
    val navigationEvent = MutableLiveData<Event<Int>>()
    val name = MutableLiveData<String>()
    val email = MutableLiveData<String?>()
    val phone = MutableLiveData<String>()
    val phoneCountryCode = MutableLiveData<String>()
    val countriesLiveData = MutableLiveData<List<Country>?>()
    val country = MutableLiveData<Event<String>>()
    var selectedCountry: Country? = null
    val createStoreResult = MutableLiveData<Event<Boolean>>()
    /**
     * Forwards only successful results, wrapped in a new Event, so a failed store creation never
     * reaches observers of storeCreated.
     */
    val storeCreated: LiveData<Event<Boolean>> = MediatorLiveData<Event<Boolean>>().apply {
        addSource(createStoreResult) { if (it.peekContent()) value = Event(true) }
    }

    /**
     * join waits for the country list, so the selected country's name is posted after it. With no
     * selected country nothing is posted.
     */
    fun loadCountries() = viewModelScope.launch {
        getCountriesList().join()
        selectedCountry?.let { country.value = Event(it.displayName.orEmpty()) }
    }

    fun saveName(newName: String) {
        name.value = newName
        // The name is kept in memory only, and the navigation event moves on to the email step.
        navigationEvent.value = Event(R.id.action_alriVelNameFragment_to_alriVelEmailFragment)
    }

    fun saveEmail(newEmail: String) {
        isLoading.value = Event(true)
        val user = UserDataManager.getUser()
        // If the name step never ran, the stored display name is kept.
        emailOnNext(user.copy(email = newEmail, displayname = name.value ?: user.displayname))
    }

    fun savePhone(number: String, countryCode: String) {
        isLoading.value = Event(true)
        phoneOnNext(UserDataManager.getUser().copy(mobile = number, dialCode = countryCode))
    }

    fun convertToStore() {
        isLoading.value = Event(true)
        countryOnNext()
    }

    /**
     * On success the returned user is also saved locally and isLoading is left to the caller. Any
     * failure clears loading and gives null.
     */
    suspend fun updateUserData(userData: UserData): UserData? = try {
        call { ApiClient.getInstance(context = null).service.updateUser(userData) }
            .also { UserDataManager.setUser(it) }
    } catch (e: Exception) {
        isLoading.value = Event(false)
        null
    }

    suspend fun createStore(): Boolean = try {
        val request = SelfOnboardRequest(UserDataManager.getUser().userId)
        // Onboarding runs first, then the settings are fetched; an exception from either step
        // makes the result false.
        call { ApiClient.getInstance(context = null).service.selfOnboard(request) }
        // The account now runs a store: its settings give the business mode and the My Store page.
        UserDataManager.setUserSettings(call { ApiClient.getInstance(context = null).service.getUserSettings() })
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Every call validates the token first. On a 401 the token is refreshed and the request sent
     * once more. If the refresh fails or the retry fails, the exception goes to the caller.
     */
    private suspend fun <T> call(request: suspend () -> T): T {
        TokenUtil.validateToken()
        return try {
            request()
        } catch (e: Exception) {
            if (e.isHttpStatus(401) && TokenUtil.refreshToken()) request() else throw e
        }
    }
}
