/*
 * Handles a pick in the country popup of the sign-up fragment.
 */
package signup

import app.rating.CountryPopup
import com.app.tgtg.activities.alrivel.AlriVelCountryFragment
import com.app.tgtg.activities.alrivel.viewModel
import com.app.tgtg.model.remote.Country
import app.event.Event

/** The store's country picked in the sign-up popup: kept on the view model, which shows it in the field. */
class CountrySelectedListener(private val fragment: AlriVelCountryFragment) : CountryPopup.CountrySelectedListener {
    override fun onCountrySelected(country: Country) {
        fragment.viewModel.selectedCountry = country
        // A null display name is shown as an empty string; wrapping it in Event lets observers see
        // each pick as a new event.
        fragment.viewModel.country.value = Event(country.displayName.orEmpty())
        fragment.countryPopup?.dismiss()
    }
}
