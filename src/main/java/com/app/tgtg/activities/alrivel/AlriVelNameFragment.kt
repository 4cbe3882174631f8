/*
 * Name step of the AlriVel sign-up. The field starts with any saved name, and Next is enabled only
 * while the text holds a non-blank character. Pressing Next hides the keyboard and saves the
 * trimmed name through the activity-wide view model.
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

class AlriVelNameFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.store_signup_name_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nameField = view.findViewById<EditText>(R.id.nameEditField)
        val nextButton = view.findViewById<Button>(R.id.btnNext)
        viewModel.name.value?.let { nameField.setText(it) }
        // setText runs before the text listener is attached, so the button's first state is set
        // here.
        nextButton.isEnabled = nameField.text.isNotBlank()
        nameField.setOnTextChanged { nextButton.isEnabled = it.isNotBlank() }
        nextButton.setOnClick {
            hideKeyboard(activity)
            viewModel.saveName(nameField.text.toString().trim())
        }
    }
}
