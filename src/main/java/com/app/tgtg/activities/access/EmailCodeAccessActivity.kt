/*
 * Shows the address a log-in e-mail went to and starts the shared AuthPolling for it. Polling
 * state, navigation and login results are each routed to an observer. A typed code is sent with
 * the polling id through authByPin on the user service's coroutine scope. A failed login hides the
 * spinner and shows the result's message, or a generic one.
 */
package com.app.tgtg.activities.access

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import app.access.AccessViewModel
import app.access.ChangeEmailClick
import app.access.DismissWindow
import app.access.EmailCodeCompletion
import app.data.local.LocationManager
import app.event.EventObserver
import app.observers.ActionObserver
import app.observers.MbWayObserver
import app.ui.BaseActivity
import app.user.authByPin
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.services.user.AuthPolling
import kotlinx.coroutines.launch

/**
 * Waits for the user to open the e-mailed log-in link (extras email, pollingId, signUp) while
 * AuthPolling asks the server; the code from the same e-mail can be typed in instead.
 */
class EmailCodeAccessActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The factory takes the onboarding flag from LocationManager. The model belongs to this
     * activity and survives configuration changes.
     */
    val viewModel: AccessViewModel by viewModels {
        AccessViewModel.AccessViewModelFactory(LocationManager.getInstance(this).isOnboarding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.email_code_access_view)
        val email = intent.getStringExtra("email")
        val pollingId = intent.getStringExtra("pollingId")
        viewModel.email = email
        findViewById<TextView>(R.id.emailField).text = email

        viewModel.navigator.observe(this, ActionObserver(this, 1))
        viewModel.loginResult.observe(this, EventObserver {
            findViewById<View>(R.id.loading).visibility = View.GONE
            findViewById<TextView>(R.id.tvError).apply {
                // Falls back to the generic error text when the result carries no message
                // resource.
                setText(it.messageRes ?: R.string.generic_err_undefined_error)
                visibility = View.VISIBLE
            }
        })
        AuthPolling.pollingState.observe(this, MbWayObserver(this, 1))
        // The address is handed to AuthPolling before polling starts.
        AuthPolling.email = email
        AuthPolling.startPolling(this)

        findViewById<View>(R.id.btnBack).setOnClick { EmailCodeCompletion(this).invoke() }
        findViewById<View>(R.id.editEmailBtn).setOnClick { showChangeEmailPopup() }
        findViewById<Button>(R.id.btnPositive).setOnClick {
            val pin = findViewById<EditText>(R.id.etPin).text.toString().trim()
            val error = findViewById<TextView>(R.id.tvError)
            // Either extra can be missing from the intent; then, as with an empty code, only the
            // error shows and no request is sent. The code is trimmed first, so a code of only
            // spaces counts as empty.
            if (pin.isEmpty() || email == null || pollingId == null) {
                error.setText(R.string.email_login_code_error)
                error.visibility = View.VISIBLE
            } else {
                error.visibility = View.GONE
                // The loginResult observer above hides this spinner again on a failure.
                findViewById<View>(R.id.loading).visibility = View.VISIBLE
                viewModel.userService.launch { viewModel.userService.authByPin(viewModel, email, pollingId, pin) }
            }
        }
    }

    private fun showChangeEmailPopup() {
        val view = layoutInflater.inflate(R.layout.email_code_change_popup, null)
        // A focusable, full-width popup anchored at the bottom of the content view. Both buttons
        // get the window so they can close it.
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        view.findViewById<View>(R.id.btnPositive).setOnClick(ChangeEmailClick(window, this))
        view.findViewById<View>(R.id.btnNegative).setOnClick(DismissWindow(window))
        window.showAtLocation(findViewById<View>(android.R.id.content), Gravity.BOTTOM, 0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false during a configuration change, so the shared polling keeps running
        // while the activity is recreated.
        if (isFinishing) AuthPolling.stopPolling(this)
    }
}
