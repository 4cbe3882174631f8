/*
 * Routes an incoming deep-link URI to a screen, then finishes. The URI becomes a DeepLink, and its
 * payload path picks the branch. A partner login completes an email sign-in and then opens
 * MainActivity or returns to LandingActivity. Payment and donation forward the original intent,
 * and settings updates the newsletter opt-in or opens the system notification settings. Anything
 * else restarts the app through SplashActivity with the payload attached, and login state is
 * shared through AppSettings2 flags that this code reads and clears.
 */
package com.app.tgtg.activities.deeplink

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import com.app.tgtg.R
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.sharing.PrefsUtils
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.user.UserService
import app.user.partnerLoginCoroutine
import app.util.HomeTab
import app.util.StartupAction
import app.util.launchAndForget
import app.sharing.PrefsUtils as PreferenceUtils
import com.app.tgtg.activities.SplashActivity
import com.app.tgtg.activities.access.landing.LandingActivity
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.services.user.AuthPolling

/**
 * Handles incoming deep links.
 */
class DeepLinkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once up front; the email settings branch checks this user's id before reading the
        // user again to update it.
        val data = UserDataManager.instance.getUser()
        val deepLinkData = intent.data

        Log.d("MyStore","data " + deepLinkData)
        // A missing or opaque URI matches no branch, so nothing is started here.
        if (deepLinkData != null) {
            if (deepLinkData.isHierarchical) {
                DeepLink(deepLinkData).also {
                    //Check done to see if the email login was triggered by the partner
                    if (it.payload?.path.equals("partnerlogin")) {
                        it.payload?.let { p ->
                            if (AppSettings2.appsettings.getBoolean("partnerLoginOngoing", false)) {
                                PreferenceUtils.putBoolean(AppSettings2.appsettings,"partnerLoginOngoing", false)

                                // On success, the polling id and both ongoing-login flags are
                                // cleared, polling stops and MainActivity opens on the default tab
                                // with a slide animation. Without a token no login is attempted
                                // and the activity just finishes.
                                p.token?.let { token ->
                                    launchAndForget { UserService().partnerLoginCoroutine(
                                        tokenParam = token,
                                        userId = p.userId,
                                        successProcess = {
                                            AnalyticsTracker.dispatchEvent(
                                                AnalyticsEvent.CORE_LOGGED_IN,
                                                mapOf(
                                                    "Method" to "Email",
                                                    "User_Type" to "Store",
                                                    "Verification_Method" to "None"
                                                )
                                            )
                                            PrefsUtils.putString(AppSettings2.appsettings,"currentPollingId", null)
                                            PreferenceUtils.putBoolean(AppSettings2.appsettings,"partnerLoginOngoing", false)
                                            PreferenceUtils.putBoolean(AppSettings2.appsettings,"emailSignupOngoing", false)
                                            AuthPolling.stopPolling(this@DeepLinkActivity)
                                            startActivity(Intent(this@DeepLinkActivity, MainActivity::class.java).putExtra("DESTINATION", HomeTab.DEFAULT).putExtra("ACTION", StartupAction.SHOW_SPLASH).putExtra("FILTER", null as Parcelable?).putExtra("TOKEN", null as String?))
                                            overridePendingTransition(
                                                R.anim.slide_in_from_right_to_left,
                                                R.anim.slide_out_from_right_to_left
                                            )
                                            finish()
                                        },
                                        errorProcess = { failureStringResource ->
                                            Toast.makeText(this@DeepLinkActivity, failureStringResource, Toast.LENGTH_LONG).show()
                                            startActivity(
                                                Intent(this@DeepLinkActivity, LandingActivity::class.java).apply {
                                                    // On failure the user sees the returned string
                                                    // resource as a toast and goes back to the landing
                                                    // screen with FIRST_RUN false.
                                                    putExtra("FIRST_RUN", false)
                                                }
                                            )
                                            finish()
                                        }
                                    ) }
                                } ?: finish()
                            } else {
                                // Without the ongoing flag the link is dropped.
                                finish()
                            }
                        }
                    } else if (it.payload?.path.equals("payment")) {
                        // The incoming intent is retargeted rather than rebuilt, so its URI and
                        // extras reach ItemViewActivity unchanged.
                        intent.setClass(this, ItemViewActivity::class.java)
                        startActivity(intent)
                        finish()
                    }                    else if (it.payload?.path.equals("donation")) {
                        // Same forwarding as the payment branch, to DonationActivity.
                        intent.setClass(this, DonationActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        // These three flags make SplashActivity the root of a fresh task,
                        // replacing whatever stack was open.
                        Intent(this, SplashActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            // Only a link whose URI parsed (type 1) carries on. A type 2 link, for
                            // example one whose parse threw, finishes here, and the return exits
                            // onCreate because apply is inline.
                            when (it.type) {
                                1 -> {
                                    putExtra("DeepLinkPayload", it.payload)
                                }

                                else -> {
                                    finish()
                                    return
                                }
                            }
                        }.also { intent ->
                            when (it.payload?.path) {
                                "settings" -> {
                                    // Settings links never start SplashActivity; after the section
                                    // is handled the activity finishes, and unknown sections just
                                    // finish.
                                    when (it.payload?.section) {
                                        "email" -> {
                                            // The newsletter choice is saved only for a signed-in
                                            // user; opt-in holds when the token is exactly
                                            // "opt-in", and any other token opts out.
                                            if (data.userId!!.isNotEmpty()) {
                                                val optIn = (it.payload?.token == "opt-in")
                                                val user = UserDataManager.instance.getUser()
                                                if (user.userId!!.isEmpty()) {
                                                    Log.v("UPDATE_NOTIF_SETTINGS", "userId missing")
                                                } else {
                                                    user.wantsNewsletter = (optIn)
                                                    launchAndForget {
                                                        UserService().updateUserData(user)
                                                    }
                                                    AnalyticsTracker.setEmailOptIn(optIn)
                                                }
                                            }
                                        }
                                        "notifications" -> {
                                            Intent().apply {
                                                action = "android.settings.APP_NOTIFICATION_SETTINGS"

                                                when {
                                                    // N_MR1 is API 25; newer releases take the package
                                                    // through EXTRA_APP_PACKAGE, older ones through the
                                                    // app_package and app_uid extras.
                                                    Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 -> {
                                                        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                                                    }
                                                    else -> {
                                                        putExtra("app_package", packageName)
                                                        putExtra("app_uid", applicationInfo.uid)
                                                    }
                                                }
                                            }.also { settingsIntent ->
                                                startActivity(settingsIntent)
                                            }
                                        }
                                    }
                                    finish()
                                }
                                else -> {
                                    // Here intent is the splash intent passed to also, which
                                    // shadows the activity's own intent.
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
