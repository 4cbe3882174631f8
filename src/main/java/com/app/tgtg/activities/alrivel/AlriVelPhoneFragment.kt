/*
 * Phone step of the AlriVel sign-up. The country-code and number fields follow the shared view
 * model's LiveData for as long as the view exists. Next is enabled while the number is non-blank.
 * Pressing it hides the keyboard and saves both trimmed values.
 */
package com.app.tgtg.activities.alrivel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.signup.BaseFragment
import app.util.setOnClick
import app.util.setOnTextChanged
import com.app.tgtg.R

class AlriVelPhoneFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.store_signup_phone_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val codeField = view.findViewById<EditText>(R.id.phoneCountryCodeField)
        val phoneField = view.findViewById<EditText>(R.id.phoneEditField)
        val nextButton = view.findViewById<Button>(R.id.btnNext)
        // Each emission replaces the field's text, so a value arriving from the view model
        // overwrites whatever was typed.
        viewModel.phoneCountryCode.observe(viewLifecycleOwner) { codeField.setText(it) }
        viewModel.phone.observe(viewLifecycleOwner) { phoneField.setText(it) }
        // Only the number is checked; an empty country code still lets Next through.
        phoneField.setOnTextChanged { nextButton.isEnabled = it.isNotBlank() }
        nextButton.setOnClick {
            hideKeyboard(activity)
            viewModel.savePhone(phoneField.text.toString().trim(), codeField.text.toString().trim())
        }
    }
}
