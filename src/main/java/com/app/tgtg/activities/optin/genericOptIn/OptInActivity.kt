/*
 * Shows one opt-in screen, for either the newsletter or push notifications, in a first-time or a
 * re-opt-in form; the "OPT_IN_TYPE" and "OPT_IN_CONTEXT" intent extras choose which. onCreate
 * stores per-user timestamps and "seen" flags in settings, then fills the shared template with the
 * texts and image for that variant. The two buttons log analytics and then call the view model's
 * accept or decline. The screen closes only when the view model reports an error (after a toast)
 * or a finished event. The view model is built lazily, so its first use must come after onCreate
 * has read the extras and the notification setting.
 */
package com.app.tgtg.activities.optin.genericOptIn

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.data.local.AppSettings2 as AppSettings
import app.data.local.LocationManager
import app.data.local.UserDataManager
import app.util.setOnClick
import app.ui.animation.AnimationResultListener
import app.ui.animation.OptInAnimationListener
import app.ui.animation.OptInContext
import app.ui.animation.OptInLifecycleConsumer
import app.ui.animation.OptInViewModel
import app.util.setLightStatusBar as setStatusBarColor
import app.events.observeEvent
import app.observers.MbWayObserver

class OptInActivity : BaseActivity() {


    /**
     * The factory reads these values when the view model is first used, at the errorLiveData
     * observe in onCreate. Using it before optInType and notificationsEnabled are assigned would
     * pass the defaults "newsletter" and true. The non-null cast throws if the activity starts
     * without the OPT_IN_CONTEXT extra.
     */
    private val viewModel: OptInViewModel by viewModels {
        OptInViewModel.OptInViewModelFactory(
            LocationManager.getInstance(this).isEnabled(),
            optInType,
            notificationsEnabled,
            intent.getSerializableExtra("OPT_IN_CONTEXT") as OptInContext
        )
    }


    /**
     * Stays true until onCreate replaces it with the system's notification setting.
     */
    @JvmField var notificationsEnabled = true
    /**
     * Any value other than "newsletter" gets the push texts and animation, but push analytics fire
     * only for exactly "push".
     */
    private var optInType = "newsletter"
    @JvmField var reOptIn = false
    /**
     * Set to true only by the positive button, before acceptOptIn is called.
     */
    @JvmField var accepted = false


    /**
     * Does not call super, so back does nothing on a first-time opt-in. On a re-opt-in it
     * declines, and the screen waits for the view model's finished or error event before closing.
     */
    override fun onBackPressed() {
        if (reOptIn)
            viewModel.declineOptIn()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setStatusBarColor(this, android.R.color.white)
        setContentView(R.layout.opt_in_template)
        notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

        optInType = intent.getStringExtra("OPT_IN_TYPE") ?: "newsletter"
        // This cast also throws when the extra is missing.
        reOptIn =
            (intent.getSerializableExtra("OPT_IN_CONTEXT") as OptInContext) == OptInContext.REOPTIN
        // The close button appears only for a re-opt-in and goes through onBackPressed, so closing
        // counts as a decline.
        if (reOptIn) {
            findViewById<ImageView>(R.id.btnClose).run {
                visibility = View.VISIBLE
                setOnClick {
                    onBackPressed()
                }
            }

            // Keys start with the user id, so user "42" writes "42_reOptInEmailSeen" and
            // "42_mailOptInTimestamp". Each user keeps separate flags.
            if (optInType == "newsletter") {
                AppSettings.usersettings.edit()
                    .putBoolean(UserDataManager.instance.getUser().userId + "_reOptInEmailSeen", true)
                    .apply()
                AppSettings.usersettings.edit()
                    .putLong(
                        UserDataManager.instance.getUser().userId + "_mailOptInTimestamp",
                        System.currentTimeMillis()
                    ).apply()
            } else {
                AppSettings.usersettings.edit()
                    .putBoolean(UserDataManager.instance.getUser().userId + "_reOptInPushSeen", true).apply()
                AppSettings.usersettings.edit()
                    .putLong(
                        UserDataManager.instance.getUser().userId + "_pushOptInTimestamp",
                        System.currentTimeMillis()
                    ).apply()
            }
        } else {
            // A first-time opt-in stores only the timestamp. The seen flag is set only when an
            // earlier popup was already seen.
            if (optInType == "newsletter") {
                AppSettings.usersettings.edit()
                    .putLong(
                        UserDataManager.instance.getUser().userId + "_mailOptInTimestamp",
                        System.currentTimeMillis()
                    ).apply()
            } else {
                AppSettings.usersettings.edit()
                    .putLong(
                        UserDataManager.instance.getUser().userId + "_pushOptInTimestamp",
                        System.currentTimeMillis()
                    ).apply()
            }
            // A re-opt-in popup already shown counts as the re-opt-in being seen
            if (AppSettings.preferences()
                    .getBoolean(UserDataManager.instance.getUser().userId + "_reOptInPushPopupSeen", false)
            )
                AppSettings.setReOptInPushSeen(true)

            if (AppSettings.preferences()
                    .getBoolean(UserDataManager.instance.getUser().userId + "_reOptInEmailPopupSeen", false)
            )
                AppSettings.setReOptInEmailSeen(true)
        }

        // Any error from either button shows the same toast and closes the screen.
        viewModel.errorLiveData.observeEvent(this) {
            Toast.makeText(this, R.string.generic_error_servers_are_busy, Toast.LENGTH_SHORT).show()
            finish()
        }

        viewModel.navigationEvent.observe(this, MbWayObserver(this, 5))
        viewModel.finishedEvent.observe(this) { finish() }

        // Picks one of three text sets: newsletter re-opt-in, newsletter first-time, or push for
        // every other type. Only the push set replaces the image.
        if (reOptIn && optInType == "newsletter") {
            findViewById<TextView>(R.id.header).text =
                resources.getText(R.string.newsletter_re_opt_in_title)
            findViewById<TextView>(R.id.description).text =
                resources.getText(R.string.newsletter_re_opt_in_description)
            findViewById<Button>(R.id.btnPositive).text =
                resources.getText(R.string.newsletter_re_opt_in_positive_button)
            findViewById<Button>(R.id.btnNegative).text =
                resources.getText(R.string.newsletter_re_opt_in_negative_button)
        } else if (optInType == "newsletter") {
            findViewById<TextView>(R.id.header).text =
                resources.getText(R.string.newsletter_opt_in_title)
            findViewById<TextView>(R.id.description).text =
                resources.getText(R.string.newsletter_opt_in_description)
            findViewById<Button>(R.id.btnPositive).text =
                resources.getText(R.string.newsletter_opt_in_postitive_button)
            findViewById<Button>(R.id.btnNegative).text =
                resources.getText(R.string.newsletter_opt_in_negative_button)
        } else {
            findViewById<ImageView>(R.id.screenImage).setImageResource(R.drawable.notifications_alarm_clock)
            findViewById<TextView>(R.id.header).text =
                resources.getText(R.string.push_opt_in_title)
            findViewById<TextView>(R.id.description).text =
                resources.getText(R.string.push_opt_in_description)
            findViewById<Button>(R.id.btnPositive).text =
                resources.getText(R.string.push_opt_in_btn_positive)
            findViewById<Button>(R.id.btnNegative).text =
                resources.getText(R.string.push_opt_in_btn_negative)
        }

        findViewById<Button>(R.id.btnPositive).apply {
            setOnClick {
                accepted = true
                // The email re-opt-in logs the accept event with Answer=true, and a first-time
                // email logs the signup event. Push uses ACTION_PUSH_REOPTIN_ACCEPTED whether or
                // not this is a re-opt-in.
                if(reOptIn && optInType == "newsletter") {
                    AnalyticsTracker.trackEventWithProperty(
                        AnalyticsEvent.ACTION_EMAIL_REOPTIN_ACCEPTED,
                        "Answer",
                        true
                    )
                }
                else if(optInType == "newsletter") {
                    AnalyticsTracker.trackEvent(AnalyticsEvent.CORE_SIGNUP_OPTIN_EMAIL_ACCEPTED)
                } else if(optInType == "push") {
                    AnalyticsTracker.trackEventWithProperty(
                        AnalyticsEvent.ACTION_PUSH_REOPTIN_ACCEPTED,
                        "Answer",
                        true
                    )
                }
                viewModel.acceptOptIn()
            }
        }

        findViewById<Button>(R.id.btnNegative).apply {
            setOnClick {
                // Decline calls the view model before logging, the reverse of accept. A first-time
                // newsletter decline logs no event.
                viewModel.declineOptIn()
                if(reOptIn && optInType == "newsletter") {
                    AnalyticsTracker.trackEventWithProperty(
                        AnalyticsEvent.ACTION_EMAIL_REOPTIN_ACCEPTED,
                        "Answer",
                        false
                    )
                }
                else if(optInType == "push") {
                    AnalyticsTracker.trackEventWithProperty(
                        AnalyticsEvent.ACTION_PUSH_REOPTIN_ACCEPTED,
                        "Answer",
                        false
                    )
                }
            }
        }
        // Registered through addDisposable, so the subscription is handed to BaseActivity's
        // disposable handling.
        addDisposable(eventStream().subscribe(OptInLifecycleConsumer(this)))

        // Lottie loads the composition asynchronously. The listener receives it later, after
        // onCreate has returned.
        if (optInType == "newsletter") {
            LottieCompositionFactory.fromAsset(applicationContext, "megaphone.json")
                .addListener(AnimationResultListener(this, 0))
        } else {
            LottieCompositionFactory.fromAsset(applicationContext, "notifications.json")
                .addListener(OptInAnimationListener(this))
        }

        // Source is "First_Reoptin" for a re-opt-in and "Signup" otherwise. Types other than
        // "newsletter" and "push" log no screen event.
        if (optInType == "newsletter") {
            AnalyticsTracker.trackEventWithProperty(
                AnalyticsEvent.SCREEN_MARKETING_EMAIL,
                "Source",
                if (reOptIn) "First_Reoptin" else "Signup"
            )
        } else if (optInType == "push") {
            AnalyticsTracker.trackEventWithProperty(
                AnalyticsEvent.SCREEN_PUSH_OPT_IN,
                "Source",
                if (reOptIn) "First_Reoptin" else "Signup"
            )
        }
    }

    companion object  {
        const val INITIAL_VALUE = 0

    }
}
