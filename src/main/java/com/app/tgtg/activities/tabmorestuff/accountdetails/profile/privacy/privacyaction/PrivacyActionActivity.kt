/*
 * Confirms one of two privacy actions, picked by the ACTION extra: DELETE_ACCOUNT sets the view
 * model's deleteAccount flag and SEND_DATA clears it. That flag then drives everything shown.
 * bindContent chooses the title, image, description and button styling from it, and shows the
 * cancel button only for account deletion. Because the flag lives in a viewModels() view model, it
 * outlives recreation of the activity on configuration changes.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.checkout2.ActivityClickListener
import app.checkout2.ShareAndPrivacyClickListener
import com.app.tgtg.R
import app.landing.NextClickListener
import privacysettings.PrivacyActionViewModel
import app.ui.BaseActivity

/**
 * ## Privacy action activity
 */
class PrivacyActionActivity : BaseActivity() {

    // viewmodel
    val viewModel: PrivacyActionViewModel by viewModels()

    /**
     * Shows a short toast for a string resource id, with this activity as context.
     */
    fun showToast(@StringRes message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reverses the slide that PrivacyActivity uses to open this screen.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    // region --- met, setup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // take action from args , if there is no action finish
        if (!intent.hasExtra(EXTRA_ACTION)) {
            finish()
        }
        val bundle = intent.extras!!
        val action = bundle.getString(EXTRA_ACTION)
        action?.let {
            when (action) {
                // Example: "SEND_DATA" clears the flag and yields the request-data content with
                // cancel hidden. Any other string matches no branch and leaves the flag at the
                // view model's current value.
                ACTION_DELETE_ACCOUNT -> viewModel.deleteAccount = true
                ACTION_SEND_DATA -> viewModel.deleteAccount = false
            }
        }
        // Content must be set before bindContent, because its findViewById calls would otherwise
        // find no views.
        setContentView(R.layout.privacy_action_view)
        if (viewModel.deleteAccount) {

            bindContent(
                    title = R.string.privacy_delete_account_title,
                    icon = R.drawable.fig_air_balloon,
                    description = R.string.privacy_delete_account_description,
                    positiveButton = R.string.privacy_delete_account_positive_button,
                    positiveButtonBackground = R.drawable.button_primary_warning_bg_states,
                    negativeButton = R.string.privacy_delete_account_negative_button
            )
        } else {

            // Reuses the delete-account negative label, though bindContent hides the cancel button
            // in this branch.
            bindContent(
                    title = R.string.privacy_request_data_title,
                    icon = R.drawable.orangeslice_lock,
                    description = R.string.privacy_request_data_description,
                    positiveButton = R.string.privacy_request_data_positive_button,
                    positiveButtonBackground = R.drawable.button_primary_main_bg_states,
                    negativeButton = R.string.privacy_delete_account_negative_button
            )
        }

        findViewById<ImageButton>(R.id.ivToolbarBack)!!.setOnClickListener(ActivityClickListener(this, 5))
        findViewById<Button>(R.id.btnOk).setOnClickListener(ShareAndPrivacyClickListener(this, 5))
        findViewById<Button>(R.id.btnCancel).setOnClickListener(NextClickListener(this, 5))
        setupToolbar()
    }

    /**
     * Takes only resource ids and reads viewModel.deleteAccount for cancel visibility, so the flag
     * must be settled before this is called.
     */
    fun bindContent(
            @StringRes title: Int,
            @DrawableRes icon: Int,
            @StringRes description: Int,
            @StringRes positiveButton: Int,
            @DrawableRes positiveButtonBackground: Int,
            @StringRes negativeButton: Int
    ) {
        findViewById<TextView>(R.id.tvTitle).setText(title)
        findViewById<ImageView>(R.id.ivCover).setImageResource(icon)
        findViewById<TextView>(R.id.tvDescription).setText(description)
        findViewById<Button>(R.id.btnOk).setText(positiveButton)
        findViewById<Button>(R.id.btnOk).background = getDrawable(positiveButtonBackground)
        findViewById<Button>(R.id.btnCancel).setText(negativeButton)
        findViewById<Button>(R.id.btnCancel).visibility = if (viewModel.deleteAccount) View.VISIBLE else View.GONE
    }

    // endregion

    companion object {
        /**
         * Intent key shared with PrivacyActivity.startPrivacyAction; the two ACTION values below
         * are the only ones onCreate recognises.
         */
        const val EXTRA_ACTION = "ACTION"
        const val ACTION_DELETE_ACCOUNT = "DELETE_ACCOUNT"
        const val ACTION_SEND_DATA = "SEND_DATA"
        const val REQUEST_CODE = 0
        /**
         * PrivacyActivity compares the returned resultCode against this value to decide whether to
         * show its request-data snackbar.
         */
        const val REQUEST_CODE_REQUEST_DATA_SUCCESS = 1338

    }
}
