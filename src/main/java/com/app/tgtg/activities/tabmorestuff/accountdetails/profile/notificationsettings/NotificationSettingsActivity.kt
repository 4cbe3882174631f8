/*
 * Shows switches for push notifications and the newsletter and keeps them in step with stored user
 * data. onCreate applies the font, attaches the change listeners and hides the push row unless the
 * stored Google Play flag is true. onResume then refreshes both switches and writes the view
 * model's push answer back into the user record. An analytics opt-in event is sent only when that
 * answer differs from what the user record held, so the comparison must run before the assignment
 * that overwrites it.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.notificationsettings

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import androidx.activity.viewModels
import com.app.tgtg.R
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import androidx.core.content.res.ResourcesCompat
import app.landing.BackArrowClickListener
import notifications.NewsletterSwitchListener
import app.notificationsettings.NotificationSettingsViewModel
import notifications.PushSwitchListener
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.util.DimensionUtils

/**
 * ## Notification settings (push notifications and newsletter)
 */
class NotificationSettingsActivity : BaseActivity() {

    var ready: Boolean = true

    // viewmodel
    val viewModel: NotificationSettingsViewModel by viewModels()

    /**
     * The slide animation is set after super.onBackPressed so that it applies to the close that
     * super starts.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // set animation
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    // region --- met, setup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notification_settings_view)

        // set statusbar color
        DimensionUtils.setStatusBarColor(window, this, android.R.color.white)

        // setup gilroy black
        val gilroyBlack = ResourcesCompat.getFont(this, R.font.gilroy_black)
        findViewById<Switch>(R.id.newsletterSwitch).typeface = gilroyBlack
        findViewById<Switch>(R.id.notificationsSwitch).typeface = gilroyBlack

        // setup view and event listeners
        findViewById<ImageButton>(R.id.ivToolbarBack).setOnClickListener(BackArrowClickListener(this, 7))
        findViewById<Switch>(R.id.newsletterSwitch).setOnCheckedChangeListener(NewsletterSwitchListener(this))
        findViewById<Switch>(R.id.notificationsSwitch).setOnCheckedChangeListener(PushSwitchListener(this))
        setupToolbar()

        // no google play services? remove push notification settings
        if (!AppSettings2.appsettings.getBoolean("_googlePlayAvailable", false)) {
            // getBoolean defaults to false, so a missing flag also hides the push label and
            // switch. Both branches set visibility explicitly, so the result never depends on the
            // layout default.
            findViewById<TextView>(R.id.tvPushNotifications).visibility = View.GONE
            findViewById<Switch>(R.id.notificationsSwitch).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvPushNotifications).visibility = View.VISIBLE
            findViewById<Switch>(R.id.notificationsSwitch).visibility = View.VISIBLE
        }
    }

    // endregion

    // region --- met, system change handling: resume
    override fun onResume() {
        // Runs on every return to the screen, so values changed while it was away are picked up.
        // The change listeners are already attached by onCreate, so Android calls them whenever an
        // isChecked assignment below differs from the switch's current state.
        super.onResume()

        // setup toolbar title
        val toolbarTitle = findViewById<TextView>(R.id.tvToolbarTitle)
        toolbarTitle.setText(R.string.notification_settings_toolbar_title)

        // update view with current data
        // push notifications
        findViewById<Switch>(R.id.notificationsSwitch).isChecked = viewModel.areNotificationsEnabled2(this)

        // newsletter
        findViewById<Switch>(R.id.newsletterSwitch).isChecked = UserDataManager.instance.user.wantsNewsletter

        // check push notification status and recover in sync if necessary
        val pushEnabled = viewModel.areNotificationsEnabled2(baseContext)
        // Example: the user record says false and the view model now reports true, so
        // setPushOptIn(true) is tracked; if both say true, nothing is tracked.
        if (pushEnabled != UserDataManager.instance.user.wantsPushNotifications) {
            // track the changed push opt-in
            AnalyticsTracker.setPushOptIn(pushEnabled)
        }

        // Written every time, so the next resume compares against this value and the same state is
        // not tracked twice.
        UserDataManager.instance.user.wantsPushNotifications = pushEnabled

    }

    // endregion

    companion object {
        const val REQUEST_CODE = 0
    }
}
