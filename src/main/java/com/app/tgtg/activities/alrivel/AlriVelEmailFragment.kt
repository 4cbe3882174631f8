/*
 * Collects and validates the store email. The email observer fills the field and sets the Next
 * button from the validity check. Typing only enables the button for non-empty text and hides the
 * error. The click does the real validation before saveEmail.
 */
package com.app.tgtg.activities.alrivel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.signup.BaseFragment
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.isEmailNotValid
import app.util.setOnClick
import app.util.setOnTextChanged
import com.app.tgtg.R

class AlriVelEmailFragment : BaseFragment() {
    var nextButton: Button? = null
    var emailField: EditText? = null
    var errorText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.store_signup_email_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailField = view.findViewById(R.id.emailEditField)
        nextButton = view.findViewById(R.id.btnNext)
        errorText = view.findViewById(R.id.tvError)

        viewModel.email.observe(viewLifecycleOwner) {
            val email = it
            emailField?.setText(email)

            // A non-null email switches the title and description to the email-specific strings;
            // null leaves the layout's own text in place.
            if (email != null) {
                view.findViewById<TextView>(R.id.title).setText(R.string.join_tgtg_email_title)
                view.findViewById<TextView>(R.id.description).setText(R.string.join_tgtg_email_description)
            }

            nextButton?.isEnabled = !emailField?.text.toString().isEmailNotValid()
        }

        // Enabling on any non-empty text leaves validation to the click. For example, typing "abc"
        // enables Next; tapping it shows the error and disables the button until the text changes
        // again.
        emailField?.setOnTextChanged { newText ->
            nextButton?.isEnabled = newText.isNotEmpty()
            errorText?.visibility = View.INVISIBLE
        }

        nextButton?.setOnClick {
            // Validate the input
            if (emailField?.text.toString().isEmailNotValid()) {
                errorText?.visibility = View.VISIBLE
                nextButton?.isEnabled = false
                return@setOnClick
            }
            errorText?.visibility = View.INVISIBLE

            // Only valid input reaches here: the keyboard is hidden and the email is handed to the
            // view model, and then the button is re-enabled.
            hideKeyboard(activity)
            viewModel.saveEmail(emailField?.text.toString())
            nextButton?.isEnabled = true
        }
        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_STORE_SIGNUP_STORE_EMAIL)
    }
}
