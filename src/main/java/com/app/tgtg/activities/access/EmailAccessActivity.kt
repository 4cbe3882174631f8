/*
 * Runs an email login screen. It checks the typed address when the field loses focus and again on
 * submit, then shows a loading view and hands the address to the view model's loginWithEmail.
 * Login results and navigation changes come back through observers set up in onCreate. Any
 * emission on the event bus finishes the screen.
 */
package com.app.tgtg.activities.access

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.activity.viewModels
import app.access.AccessViewModel
import app.access.ChangeObserver
import app.access.HideLoadingSpinner
import app.data.local.AppSettings2
import app.data.local.LocationManager
import app.event.EventObserver
import app.data.local.putBoolean
import app.rating.ConfirmPopupBuilder
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.util.DimensionUtils
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.services.user.AuthPolling
import kotlinx.android.synthetic.main.email_access_view.*

class EmailAccessActivity: BaseActivity() {

    // The factory receives the onboarding flag from LocationManager, read when the view model is
    // first accessed.
    private val viewModel: AccessViewModel by viewModels<AccessViewModel> {
        AccessViewModel.AccessViewModelFactory(
            LocationManager.getInstance(this).isOnboarding
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        DimensionUtils.hideKeyboard(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.email_access_view)
        AuthPolling.startPolling(this)

        cbMailConsent.setOnCheckedChangeListener { _, isChecked ->
            viewModel.mailConsent = isChecked
        }

        viewModel.navigator.observe(this, ChangeObserver(this, 0))
        // Only result code 8 gets handling here, and any other code is ignored by this observer.
        viewModel.loginResult.observe(this, EventObserver {
            when (it.code) {
                // too many login attempts
                8 -> {
                    DimensionUtils.hideKeyboard(this)

                    ConfirmPopupBuilder(this).apply {
                        setTitle(R.string.email_login_too_many_attempts_title)
                        setMessage(R.string.email_login_too_many_attempts_body)
                        setPositiveText(R.string.email_login_too_many_attempts_button)
                        // The popup's positive button runs HideLoadingSpinner with this activity,
                        // after the submit handler has made the loading view visible.
                        setPositiveAction(HideLoadingSpinner(this@EmailAccessActivity))
                    }.show()

                    AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_LOGIN_EMAIL_ATTEMPT_ERROR)
                }
            }
        })

        // The flag ends up false whether it was set or not, and a write happens only when it was
        // true.
        if(AppSettings2.appsettings.getBoolean("partnerLoginOngoing", false)) {
            AppSettings2.appsettings.putBoolean("partnerLoginOngoing", false)
        }

        DimensionUtils.applyWindowColor(window, this, android.R.color.white)
        // The subscription goes through addDisposable, and any event at all closes this screen,
        // whatever its payload.
        addDisposable(eventBus().subscribe {
            finish()
        })

        btnSignup.setOnClick {
            // Null text submits. Empty or invalid text shows the error and blocks submission. For
            // example, an empty field sets the error and leaves shouldSubmit false, so no loading
            // view or login call follows.
            val shouldSubmit = if(emailInput.text != null) {
                if(emailInput.text!!.isNotEmpty()) {
                    if(isValidEmail(emailInput.text!!.toString())) {
                        true
                    } else {
                        setEmailError(true)
                        false
                    }
                } else {
                    setEmailError(true)
                    false
                }
            } else {
                true
            }
            if(shouldSubmit) {
                loading.visibility = View.VISIBLE
                viewModel.loginWithEmail(emailInput.text.toString())
                DimensionUtils.hideKeyboard(this)
            }
        }

        // Losing focus with empty text clears the error, and an invalid non-empty address shows
        // it. A valid address leaves the current error state as it was, so an earlier error stays
        // visible until the field is emptied and left.
        emailInput.setOnFocusChangeListener { _, hasFocus ->
            @Suppress("ControlFlowWithEmptyBody")
            if(hasFocus) {
            } else {
                if(emailInput.text.isNotEmpty()) {
                    if(isValidEmail(emailInput.text.toString())) {
                    } else {
                        setEmailError(true)
                    }
                } else {
                    setEmailError(false)
                }
            }
        }

        btnBack.setOnClick {
            onBackPressed()
        }

        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_LANDING_EMAIL)

    }

    // Shows or hides the error label and swaps the input background between the error and normal
    // drawables.
    fun setEmailError(showError: Boolean) {
        if(showError){
            findViewById<TextView>(R.id.emailError).visibility = View.VISIBLE
            emailInput.background = getDrawable(R.drawable.signup_input_error_background)
        } else {
            findViewById<TextView>(R.id.emailError).visibility = View.GONE
            emailInput.background = getDrawable(R.drawable.signup_input_background)
        }
    }

    fun isValidEmail(email : String): Boolean {
        // An empty string always counts as invalid. Otherwise the result is the negation of
        // DimensionUtils.isEmailInvalid.
        return !(email.length == 0 || DimensionUtils.isEmailInvalid(email))
    }

    companion object {

        const val NONE = 0

    }

}
