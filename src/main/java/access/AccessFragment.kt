/*
 * Shows the chosen country in a dialog and opens the country popup from its label. The view model
 * is scoped to the activity, so the choice outlives this dialog. A country picked in the popup
 * comes back through AccessCountryListener, which sets it on the view model and then calls
 * selectCountry.
 */
package access

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.access.AccessViewModel
import app.data.local.LocationManager
import app.rating.CountryPopup
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country

/** The country step of sign-up as a dialog over the access screens; the activity's view model holds the choice. */
class AccessFragment : DialogFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * activityViewModels shares one instance with the activity; the factory, given the onboarding
     * flag, is used only when that instance does not exist yet.
     */
    val viewModel: AccessViewModel by activityViewModels {
        AccessViewModel.AccessViewModelFactory(LocationManager.getInstance(requireContext()).isOnboarding)
    }

    @JvmField var countryPopup: CountryPopup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.terms_access_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tap does nothing until countryPopup has been set.
        view.findViewById<View>(R.id.tvCountry).setOnClickListener { countryPopup?.showAsDropDown(it) }
    }

    fun selectCountry(country: Country?) {
        // A null country is ignored, and before the view exists or after it is gone no label is
        // found, so nothing changes.
        if (country == null) return
        view?.findViewById<TextView>(R.id.tvCountry)?.text = country.displayName
    }
}
