/*
 * Applies a country picked in the popup to AccessFragment: stores it in the shared view model,
 * shows its name, then closes the popup.
 */
package access

import app.rating.CountryPopup
import com.app.tgtg.model.remote.Country

class AccessCountryListener(private val fragment: AccessFragment) : CountryPopup.CountrySelectedListener {
    override fun onCountrySelected(country: Country) {
        fragment.viewModel.country = country
        fragment.selectCountry(country)
        fragment.countryPopup?.dismiss()
    }
}
