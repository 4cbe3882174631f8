/*
 * The dialog's views feed the activity-scoped AccessViewModel. The country list fills a spinner,
 * and each selection sets the view model's country and the terms shown. The positive button is
 * enabled only while the terms are checked; it starts Google or Facebook sign-in and closes the
 * dialog.
 */
package app.access

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.app.tgtg.R
import com.app.tgtg.activities.access.TermsConsentView
import user.FacebookLoginHelper
import user.GoogleLoginHelper

/**
 * The terms dialog before a Google or Facebook sign-in: the user picks a country and accepts its
 * terms, which a sign-up needs, and then the provider's sign-in starts.
 */
class BaseFragment : DialogFragment() {
    /**
     * Scoped to the activity, so the country and the login helpers stored here outlive the
     * dismissed dialog.
     */
    private val viewModel: AccessViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.third_party_terms_dialog, container, false)

    override fun onStart() {
        super.onStart()
        // The dialog's window would wrap its content, so the layout took its title's width and the terms text was cut
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val terms = view.findViewById<TermsConsentView>(R.id.termsConsent)
        val spinner = view.findViewById<Spinner>(R.id.countrySpinner)
        val button = view.findViewById<Button>(R.id.btnPositive)
        // Disabled until the terms are checked; onChecked then follows the checkbox both ways.
        button.isEnabled = false
        terms.setMailConsentVisible(false)
        terms.onChecked = { button.isEnabled = it }
        // Each emission replaces both the adapter and the listener, so position always indexes the
        // list that filled the spinner.
        viewModel.getCountries().observe(viewLifecycleOwner) { countries ->
            spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, countries.map { it.displayName })
            // A Spinner reports its first position once an adapter is set, so the first country is
            // applied without a tap.
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    val country = countries[position]
                    viewModel.country = country
                    terms.country = country
                    // A country without a terms or privacy URL passes empty strings.
                    terms.setTermsLinks(requireActivity(), R.string.terms_agree_terms_and_conditions, country.termsUrl ?: "", country.privacyUrl ?: "")
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        // The observer above receives the loaded list.
        viewModel.loadCountryList()
        button.setOnClickListener {
            startSignIn()
            // The helper started above is kept in the view model, so dismissing the dialog does
            // not drop it.
            dismiss()
        }
    }

    private fun startSignIn() {
        val activity = requireActivity()
        // Any login type other than GOOGLE_USER, EMAIL_USER included, goes to Facebook.
        if (viewModel.getLoginType == ItemSummary.GOOGLE_USER) {
            viewModel.googleLoginHelper = GoogleLoginHelper(activity, GoogleLoginCallback(viewModel)).also { it.signIn() }
        } else {
            viewModel.facebookLoginHelper = FacebookLoginHelper(activity, FacebookLoginCallback(viewModel)).also { it.logIn() }
        }
    }
}
