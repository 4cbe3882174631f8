/*
 * Applies a country picked in the popup to TermsAccessActivity, in the same order as
 * AccessCountryListener: view model first, then the label, then closing the popup.
 */
package access

import app.rating.CountryPopup
import com.app.tgtg.activities.access.TermsAccessActivity
import com.app.tgtg.model.remote.Country

class TermsCountryListener(private val activity: TermsAccessActivity) : CountryPopup.CountrySelectedListener {
    override fun onCountrySelected(country: Country) {
        activity.viewModel.country = country
        activity.selectCountry(country)
        activity.countryPopup?.dismiss()
    }
}
