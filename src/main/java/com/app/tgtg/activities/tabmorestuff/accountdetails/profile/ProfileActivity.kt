/*
 * Shows the signed-in user's profile menu and routes each row tap to its own click handler.
 * onCreate observes the view model's user LiveData, and onStart pushes the current user into it.
 * As a result, the screen refreshes whenever it becomes visible again, including on return from
 * the edit screen that startEditAction opens for a result.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.viewModels
import com.app.tgtg.R
import app.data.local.UserDataManager
import app.landing.ObserverDispatcher
import app.profile.actions.EmailRowClick
import app.profile.actions.CountryRowClick
import app.profile.actions.HiddenStoresOpener
import app.profile.actions.LogoutDialogHandler
import app.profile.actions.NameRowClick
import app.profile.actions.NotificationSettingsOpener
import app.profile.actions.PhoneRowClick
import app.profile.actions.PrivacyOpener
import app.profile.actions.ProfileViewModel
import app.checkout2.ShareAndPrivacyClickListener
import app.rating.DebugPopUpWindow
import app.ui.BaseActivity
import app.util.setOnClick
import util.setWindowColor
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.customview.MenuItemView

class ProfileActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startEditAction(activity: ProfileActivity, data: String?) {
            val editIntent = Intent(activity, EditDataActivity::class.java)
            editIntent.putExtra("DATA", data)
            activity.startActivityForResult(editIntent, 1)
            activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
            
    }

    private val profileViewModel by viewModels<ProfileViewModel>()

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the left-to-right slide as the screen closes.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Must come before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.profile_view)

        val observeProfile = ObserverDispatcher(this, 6)

        // With this activity as lifecycle owner, updates reach the observer only while the screen
        // is at least started, and the observer is removed on destroy.
        profileViewModel.getUserData().observe(this, observeProfile)

        findViewById<TextView>(R.id.tvToolbarTitle).setText(profileViewModel.getToolBarTitle())

        DebugPopUpWindow(this, findViewById<TextView>(R.id.tvVersion))

        findViewById<MenuItemView>(R.id.miName).setOnClick(NameRowClick(this))
        findViewById<MenuItemView>(R.id.miEmail).setOnClick(EmailRowClick(this))
        findViewById<MenuItemView>(R.id.miPhoneNumber).setOnClick(PhoneRowClick(this))
        findViewById<MenuItemView>(R.id.miCountry).setOnClick(CountryRowClick(this))
        findViewById<MenuItemView>(R.id.miNotificationSettings).setOnClick(NotificationSettingsOpener(this))
        findViewById<MenuItemView>(R.id.miUnlockedStores).setOnClick(HiddenStoresOpener(this))
        findViewById<MenuItemView>(R.id.miPrivacy).setOnClick(PrivacyOpener(this))
        findViewById<MenuItemView>(R.id.miLogout).setOnClick(LogoutDialogHandler(this))
        findViewById<ImageButton>(R.id.ivToolbarBack).setOnClickListener(ShareAndPrivacyClickListener(this, 3))

        window.setWindowColor(this, android.R.color.white)

        // Called last, once the content view holding both the toolbar and the scroll view has been
        // set.
        setupToolbarScroll(findViewById<View>(R.id.toolbar), findViewById<ScrollView>(R.id.svMenuItems))
    }

    override fun onStart() {
        super.onStart()
        // Setting the value on every start re-delivers the user even when unchanged, so changes
        // made on other screens show up on return. setValue needs the main thread, which onStart
        // runs on.
        profileViewModel.getUserData().value = UserDataManager.CurrentUser.getUser()
    }
}
