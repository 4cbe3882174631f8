/*
 * Builds the account details screen: onCreate inflates the layout without a title bar, sets the
 * toolbar title and attaches an action object to each of the three menu rows. It also gives the
 * back arrow a click listener, tints the window and links toolbar behavior to the menu scroll
 * view. A system back press plays a slide animation before the activity finishes.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView

import com.app.tgtg.R
import com.app.tgtg.customview.MenuItemView

import app.ui.BaseActivity
import app.util.DimensionUtils
import app.util.setOnClick
import app.checkout2.ShareAndPrivacyClickListener

import accountdetails.actions.OpenProfileAction
import accountdetails.actions.OpenPaymentAction
import accountdetails.actions.OpenRecommendationAction

class AccountDetailsActivity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.account_details_view)
        val tvToolbarTitle = findViewById<TextView>(R.id.tvToolbarTitle)
        tvToolbarTitle.setText(R.string.more_stuff_menu_item_account_details)
        val miMyProfile = findViewById<MenuItemView>(R.id.miMyProfile)
        miMyProfile.setOnClick(OpenProfileAction(this))
        val miPaymentMethods = findViewById<MenuItemView>(R.id.miPaymentMethods)
        miPaymentMethods.setOnClick(OpenPaymentAction(this))
        val miRecommendations = findViewById<MenuItemView>(R.id.miRecommendations)
        miRecommendations.setOnClick(OpenRecommendationAction(this))
        val ivToolbarBack = findViewById<ImageButton>(R.id.ivToolbarBack)
        ivToolbarBack.setOnClickListener(ShareAndPrivacyClickListener(this, 2))
        val window = window
        DimensionUtils.setWindowColor(window, this, R.color.background_beige)
        val toolbar = findViewById<View>(R.id.toolbar)
        val svMenuItems = findViewById<ScrollView>(R.id.svMenuItems)
        setupToolbarScroll(toolbar, svMenuItems)
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }

    /**
     * overridePendingTransition is called right after the back handling so that the slide
     * animation replaces the default exit transition.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }
}
