/*
 * Launches a coroutine that fetches app settings into the shared locale source when its countries
 * collection is empty, then marks the country whose ISO code matches the user's as selected and
 * publishes the country list to countriesLiveData.
 */
package app.alrivel

import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.data.local.AppStore
import app.data.local.UserDataManager
import kotlinx.coroutines.launch

fun AlriVelViewModel.getCountriesList() = viewModelScope.launch {
    try {
        AppStore.localeSource.run {
            if (countries.isEmpty()) {
                // Create the shared API client on first use
                if (ApiClient.instance == null) {
                    ApiClient.instance = ApiClient(true, true)
                }
                setAppSettings(ApiClient.instance!!.apiService.getAppSettings())
            }
        }
    } catch (e: Exception) {
        // A failed settings request ends the coroutine before anything is selected or published.
        return@launch
    }
    try {
        AppStore.localeSource.countryList?.run {
            forEach {
                // The loop does not stop at a match, so the last matching country is the one
                // selected.
                if (it.iso.equals(UserDataManager.getUser().countryIso))
                    selectedCountry = it
            }
        }
        countriesLiveData.value = AppStore.localeSource.countryList
    } catch (e: Exception) {
    }
}
