/*
 * Lists privacy options as menu items, each bound in onCreate to an action object that receives
 * this activity. The delete-account item is hidden for business users, and the tracking item is
 * hidden when tracking is unavailable. startPrivacyAction opens PrivacyActionActivity with an
 * action string under request code 1. onActivityResult shows a success snackbar when that same
 * code comes back with the request-data success result.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import app.landing.BackArrowClickListener
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.privacyaction.PrivacyActionActivity
import com.app.tgtg.customview.MenuItemView
import app.data.local.UserDataManager
import app.privacy.DeleteAccountAction
import app.privacy.LicensesAction
import app.privacy.PrivacyPolicyAction
import app.privacy.SendDataAction
import app.privacy.TrackingConsentAction
import app.rating.SnackbarBuilder
import app.ui.BaseActivity
import app.util.DimensionUtils
import app.util.setOnClick
import app.util.setVisible

/**
 * ## Privacy settings
 */
class PrivacyActivity : BaseActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The literal 1 matches the code passed to startActivityForResult in startPrivacyAction,
        // not REQUEST_CODE. Example: code 1 with result 1338 shows the snackbar; code 1 with any
        // other result, such as a cancel, shows nothing.
        if (requestCode == 1 && resultCode == PrivacyActionActivity.REQUEST_CODE_REQUEST_DATA_SUCCESS) {
            // display snackbar that data was requested
            val snackbar = SnackbarBuilder(this)
            snackbar.setMessageRes(R.string.privacy_request_data_snackbar_success)
            snackbar.host = this
            snackbar.display()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Slides left-to-right, the reverse of the right-to-left slide that startPrivacyAction
        // uses when opening the action screen.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    // region --- met, setup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // requestWindowFeature sits above this line because the platform only accepts window
        // features before content is set.
        setContentView(R.layout.privacy_view)

        // set statusbar color
        DimensionUtils.setStatusBarColor(window, this, android.R.color.white)

        // set view and event listeners
        findViewById<TextView>(R.id.tvToolbarTitle).setText(R.string.more_stuff_menu_item_privacy)

        // hide delete account for business users
        findViewById<MenuItemView>(R.id.miDeleteAccount).setVisible(!UserDataManager.instance.userSettings.isBusiness)

        // show tracking item only when tracking is available
        findViewById<MenuItemView>(R.id.miTracking).setVisibility(if (DimensionUtils.isTrackingAvailable(this)) View.VISIBLE else View.GONE)

        // setup menu item click listeners
        findViewById<MenuItemView>(R.id.miExportData).setOnClick(SendDataAction(this))
        findViewById<MenuItemView>(R.id.miDeleteAccount).setOnClick(DeleteAccountAction(this))
        findViewById<MenuItemView>(R.id.miPrivacyLink).setOnClick(PrivacyPolicyAction(this))
        findViewById<MenuItemView>(R.id.miThirdParty).setOnClick(LicensesAction(this))
        // When tracking is unavailable the item was set to GONE above, so it receives no taps and
        // this action cannot be reached.
        findViewById<MenuItemView>(R.id.miTracking).setOnClick(TrackingConsentAction(this))

        // setup toolbar back button
        findViewById<ImageButton>(R.id.ivToolbarBack)!!.setOnClickListener(BackArrowClickListener(this, 7))
        setupToolbar()

    }
    // endregion

    companion object {
        const val REQUEST_CODE = 0

        /**
         * The action string should be one of PrivacyActionActivity's ACTION constants, since any
         * other value matches no branch there.
         */
        fun startPrivacyAction(activity: PrivacyActivity, action: String) {
            // save action to intent
            val intent = Intent(activity, PrivacyActionActivity::class.java)
            intent.putExtra(PrivacyActionActivity.EXTRA_ACTION, action)
            // Request code 1 is what onActivityResult checks, so changing one without the other
            // stops the success snackbar. The forward animation is applied right after the start.
            activity.startActivityForResult(intent, 1)
            // set animation
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
    }
}
