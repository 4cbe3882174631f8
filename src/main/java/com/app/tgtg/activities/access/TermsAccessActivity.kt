/*
 * Sign-up step for an e-mail address. It loads the country list, lets the user pick a country from
 * a popup, and shows that country's terms and privacy links in TermsConsentView. The continue
 * button is enabled only while the terms box is ticked. Pressing it without a country shows a
 * toast; otherwise the country's ISO code goes into signUpData and signUpWithEmail runs.
 */
package com.app.tgtg.activities.access

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.access.AccessViewModel
import app.data.local.LocationManager
import app.observers.ActionObserver
import app.observers.StateObserver
import app.rating.CountryPopup
import app.ui.BaseActivity
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country

/** New e-mail users pick their country and accept the terms before the account is made (extra email). */
class TermsAccessActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val viewModel: AccessViewModel by viewModels {
        AccessViewModel.AccessViewModelFactory(LocationManager.getInstance(this).isOnboarding)
    }

    /**
     * Nothing in this class assigns it, so while it is null a tap on the country field does
     * nothing.
     */
    var countryPopup: CountryPopup? = null

    /**
     * Mirrors the consent box and is checked again on click, so a tap while it is unticked creates
     * no account.
     */
    private var accepted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.terms_access_view)
        viewModel.email = intent.getStringExtra("email")
        findViewById<TextView>(R.id.emailField).text = viewModel.email

        viewModel.navigator.observe(this, StateObserver(this, 1))
        viewModel.getCountries().observe(this, ActionObserver(this, 2))
        // The spinner goes up before the load starts; nothing in this class hides it again.
        findViewById<View>(R.id.loading).visibility = View.VISIBLE
        viewModel.loadCountryList()

        findViewById<TermsConsentView>(R.id.termsConsent).onChecked = { checked ->
            accepted = checked
            findViewById<Button>(R.id.btnPositive).isEnabled = checked
        }
        findViewById<View>(R.id.tvCountry).setOnClick { countryPopup?.showAsDropDown(it) }
        findViewById<View>(R.id.btnBack).setOnClick { onBackPressed() }
        findViewById<View>(R.id.btnPositive).setOnClick {
            val country = viewModel.country
            if (country == null) {
                Toast.makeText(this, R.string.terms_choose_country_toast, Toast.LENGTH_SHORT).show()
            } else if (accepted) {
                findViewById<View>(R.id.loading).visibility = View.VISIBLE
                viewModel.signUpData = country.iso
                viewModel.signUpWithEmail(null)
            }
        }
    }

    /** Shows the chosen country and the terms that go with it. */
    fun selectCountry(country: Country?) {
        // A null country leaves the field and the terms as they were.
        if (country == null) return
        findViewById<TextView>(R.id.tvCountry).text = country.displayName
        val terms = findViewById<TermsConsentView>(R.id.termsConsent)
        terms.country = country
        // A missing terms or privacy URL is passed as an empty string, not null.
        terms.setTermsLinks(this, R.string.terms_agree_terms_and_conditions, country.termsUrl ?: "", country.privacyUrl ?: "")
    }
}
