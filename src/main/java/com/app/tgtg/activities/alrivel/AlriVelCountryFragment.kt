/*
 * Final step of the store signup flow. It shows the chosen country, asks for confirmation before
 * converting to a store, and leaves for the main screen once the store exists. The country field
 * is looked up in onCreateView and filled by the country observer registered in onViewCreated,
 * which then calls loadCountries. The Next button opens a confirmation popup whose positive action
 * is a ConvertToStoreListener bound to this fragment, and the storeCreated event ends the flow.
 */
package com.app.tgtg.activities.alrivel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.events.observeEvent
import app.rating.ConfirmPopupBuilder
import app.rating.CountryPopup
import app.signup.BaseFragment
import app.signup.ConvertToStoreListener
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.HomeTab
import app.util.StartupAction
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity

class AlriVelCountryFragment : BaseFragment() {
    var countryField: TextView? = null
    var countryPopup: CountryPopup? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.store_signup_country_view, container, false)
        val toolbarBack = rootView.findViewById<ImageView>(R.id.ivToolbarBack)
        toolbarBack.setOnClick { requireActivity().onBackPressed() }

        countryField = rootView.findViewById(R.id.countryField)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The value is read with peekContent rather than through observeEvent, so the field is set
        // on every emission, including the one LiveData replays when the view is recreated.
        viewModel.country.observe(viewLifecycleOwner) {
            val text = it.peekContent()
            countryField?.text = text
        }

        // Requires the host to be AlriVelActivity, since the cast throws otherwise. It marks the
        // result OK, opens MainActivity on the MY_STORE tab with no startup action, filter or
        // token, and finishes the signup activity.
        viewModel.storeCreated.observeEvent(viewLifecycleOwner) {
            val signupActivity = activity as AlriVelActivity
            signupActivity.setResult(Activity.RESULT_OK)
            val intent = Intent(signupActivity, MainActivity::class.java).putExtra("DESTINATION", HomeTab.MY_STORE)
                    .putExtra("ACTION", StartupAction.NONE).putExtra("FILTER", null as Parcelable?)
                    .putExtra("TOKEN", null as String?)
            signupActivity.startActivity(intent)
            signupActivity.overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out)
            signupActivity.finish()
        }

        viewModel.loadCountries()

        // Each tap builds a new popup and logs the confirmation screen, so two taps log it twice.
        view.findViewById<Button>(R.id.btnNext).setOnClick {
            // Show Popup
            val confirmPopupBuilder = ConfirmPopupBuilder(
                    activity
            )
            confirmPopupBuilder.setTitle(R.string.join_tgtg_convert_to_store_dialog_title)
            confirmPopupBuilder.setMessage(R.string.join_tgtg_convert_to_store_dialog_description)
            confirmPopupBuilder.setPositiveText(R.string.join_tgtg_convert_to_store_dialog_positive)
            confirmPopupBuilder.setPositiveAction(ConvertToStoreListener(this))
            confirmPopupBuilder.setNegativeText(R.string.join_tgtg_convert_to_store_dialog_negative)
            confirmPopupBuilder.show()
            AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_STORE_SIGNUP_STORE_CONFIRMATION)
        }
        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_STORE_SIGNUP_STORE_COUNTRY)
    }
}
