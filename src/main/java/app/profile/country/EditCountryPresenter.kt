/*
 * Presenter for the country edit screen. It loads countries in a coroutine and passes them to the
 * view together with the user's current country ISO. If loading throws, it falls back to the
 * cached list. Saving writes the chosen ISO to the user and reports it to analytics. It then sends
 * the user data with a CountrySaveTask that holds the previous ISO.
 */
package app.profile.country

import app.data.local.AppStore
import app.data.local.UserDataManager
import app.tracking.AnalyticsTracker
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditCountryPresenter(
    v: EditCountryView, model: CountryDataSource, scope: CoroutineScope
) : EditDataPresenter(v, model, scope) {

    init {
        v.setPresenter(this)
    }

    override fun start() {
        view.setTitle(R.string.profile_edit_country_label)
        view.showLoading()
        view.showContent()
        // A null result is shown as an empty list; any throwable in the try block falls through to
        // the cached list below.
        scope.launch {
            try {
                val countries = model.getCountries()
                view.hideLoading()
                val countryIsoStr = UserDataManager.instance.user.countryIso!!
                view.showCountries(countries ?: arrayListOf(), countryIsoStr)
                return@launch
            } catch (ex: Throwable) {
            }
            // Fall back to the cached country list
            view.hideLoading()
            val countries: ArrayList<Country> = AppStore.instance.cache.countries
                ?: arrayListOf()
            val currentCountryIso = UserDataManager.instance.user.countryIso!!
            view.showCountries(countries, currentCountryIso)
        }
        view.showEmptyState()
    }

    override fun onSaveClicked() {
        // Read before the user is changed, so CountrySaveTask receives the country that was in
        // place before the edit.
        val prevCountryIso = UserDataManager.instance.user.countryIso
        UserDataManager.instance.user.country = view.getSelectedCountryIso()
        AnalyticsTracker.setUserCountry(view.getSelectedCountryIso())
        sendUserDataToServer(CountrySaveTask(prevCountryIso))
    }

}
