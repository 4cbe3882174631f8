/*
 * Lets the user type a voucher code, prefilled from the "code" extra, and send it to
 * AddVoucherViewModel. Both the continue button and any keyboard editor action submit the field's
 * text. The view model's added LiveData either opens the voucher's details and closes this screen,
 * or shows an invalid-voucher message under the field, which the next edit hides again. Errors
 * from the view model go to handleError, and onResume brings up the keyboard after a short delay.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.InputType
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.annotation.StringRes
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import kotlinx.android.synthetic.main.generic_input_template.*
import addvoucher.AddVoucherViewModel
import app.ui.BaseActivity
import app.ui.ViewClickWrapper
import app.util.DimensionUtils
import app.util.EditableTextWatcher
import app.util.HomeTab
import app.util.StartupAction
import app.util.handleError
import app.di.Navigator
import com.app.tgtg.model.remote.voucher.AddVoucherState

class AddVoucherActivity : BaseActivity() {

    val viewModel: AddVoucherViewModel by viewModels()
    /**
     * Makes sure the text watcher is added to the field only once for this instance.
     */
    private var watcherAttached = false

    override fun onBackPressed() {
        // Nothing below this screen in the task: go back to the main screen
        if (isTaskRoot) {
            // Opens MainActivity on its default tab with no startup action and with null filter
            // and token extras.
            val intent = Intent(this, MainActivity::class.java)
                .putExtra("DESTINATION", HomeTab.DEFAULT)
                .putExtra("ACTION", StartupAction.NONE)
                .putExtra("FILTER", null as Parcelable?)
                .putExtra("TOKEN", null as String?)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            finish()
        } else {
            super.onBackPressed()
        }
        // Runs in both branches, so in the task-root case it follows the transition already set
        // there.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        DimensionUtils.hideKeyboard(this)
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Without the extra the field starts empty.
        val code = if (intent.hasExtra("code")) intent.getStringExtra("code") else ""

        setContentView(R.layout.generic_input_template)

        tvToolbarTitle.setText(R.string.payment_methods_add_voucher_button)

        textField.setText(code)
        textField.setHint(R.string.voucher_add_title)
        description.setText(R.string.voucher_add_voucher_description)

        // Plain text with keyboard suggestions turned off.
        textField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        textField.isFocusable = true
        textField.isFocusableInTouchMode = true

        btnContinue.setOnClickListener(
            ViewClickWrapper { viewModel.submit(textField.text.toString()) }
        )

        ivToolbarBack.setOnClickListener(
            ViewClickWrapper {
                finish()
            }
        )

        // Any editor action, including done, submits the entered code; returning false
        // leaves the event unhandled.
        textField.setOnEditorActionListener {
                _, _, _ ->
            viewModel.submit(textField.text.toString())

            false
        }

        if (!watcherAttached) {
            watcherAttached = true
            // Any change to the text hides an error shown by showError.
            textField.addTextChangedListener(EditableTextWatcher {
                tvError.visibility = View.GONE
            })
        }

        val window = this.window

        DimensionUtils.setStatusBarColor(window, this, android.R.color.white)
        finishSetup()

        // An added voucher opens its details in place of this screen; a refused code shows the error.
        viewModel.added.observe(this) { response ->
            val details = response.voucherDetails
            // Both the SUCCESS state and non-null details are needed, so a success without details
            // shows the same invalid-voucher error.
            if (response.state == AddVoucherState.SUCCESS && details != null) {
                // Opens the voucher detail before this screen is finished, so the detail takes its
                // place.
                Navigator.openVoucherDetail(this, details, true, false)
                finish()
            } else {
                showError(R.string.voucher_add_error_invalid_voucher)
            }
        }
        // Errors from the view model go to the shared handleError with this activity.
        viewModel.error.observe(this) { handleError(this, it) }
    }

    override fun onResume() {
        super.onResume()
        // Handler() binds to the current thread's looper, so the posted block runs on the main
        // thread 500 ms after each resume.
        val handler = Handler()
        handler.postDelayed(
            {
                // Focus is requested before showSoftInput, which acts on the focused field.
                textField!!.requestFocus()

                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT)
            },
            500
        )
    }

    /**
     * The message stays visible until the text changes or another result arrives.
     */
    fun showError(@StringRes errorId: Int) {
        tvError.text = resources.getString(errorId)
        tvError.visibility = View.VISIBLE
    }

    companion object {
        internal const val DEFAULT_FLAG = 0
    }
}
