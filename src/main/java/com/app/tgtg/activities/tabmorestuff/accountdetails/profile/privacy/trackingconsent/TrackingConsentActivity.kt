/*
 * Shows the tracking-consent screen, gives the view model its own TrackingSettings built from the
 * stored values, and hands each button to a click listener. When the screen was opened at app
 * start, backing out sets the consent fields and timestamps, records the acceptance, stores the
 * settings, starts the newly allowed SDKs and returns RESULT_OK. Otherwise back just closes the
 * screen with a slide animation. initialiseAllTracking compares the stored settings with the view
 * model's copy, so an SDK is started only when its flag goes from false to true.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent

import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewModelScope
import app.checkout2.ShareAndPrivacyClickListener
import onboarding.ScreenClickListener
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentCategory
import com.app.tgtg.model.local.TrackingSettings
import com.appsflyer.AppsFlyerLib
import com.braze.support.BrazeLogger
import com.google.firebase.analytics.FirebaseAnalytics
import app.gateway.RemoteConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import dagger.hilt.android.AndroidEntryPoint
import databinding.TrackingConsentViewBinding
import kotlinx.coroutines.launch
import app.landing.BackArrowClickListener
import app.landing.BackClickListener
import app.landing.NextClickListener
import onboarding.OnboardingClickListener
import app.data.local.AppSettings2 as AppSettings
import app.data.local.UserDataManager
import com.braze.BrazeActivityLifecycleCallbackListener as BrazeActivityLifecycleCallbacks
import app.ui.BaseActivity
import app.ui.bullet.TrackingConsentInjectableActivity
import ui.DetailClickListener
import ui.loadConsentSettings
import util.setStatusBarColor

@AndroidEntryPoint
class TrackingConsentActivity : TrackingConsentInjectableActivity() {
    lateinit var binding: TrackingConsentViewBinding

    val viewModel: TrackingConsentViewModel by viewModels()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.tracking_consent_view)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        this.window.setStatusBarColor(this, R.color.white)

        // A new TrackingSettings is built from the stored fields, so edits go to that object and
        // not to the one AppSettings returned. initialiseAllTracking can then still compare the
        // old settings with the new ones.
        viewModel.trackingSettings.value = AppSettings.getTrackingSettings().let {
            TrackingSettings(
                it.isSettingsSaved,
                it.isTechnicallyNecessaryAllowed,
                it.isMarketingAllowed,
                it.allowBasicDataCollectionTimeStamp,
                it.allowMarketingDataCollectionTimeStamp,
            )
        }

        // Technically necessary tracking is switched on before any button can be used, so every
        // later save carries it as allowed. Changing a field on the value does not notify LiveData
        // observers.
        viewModel.trackingSettings.value?.isTechnicallyNecessaryAllowed = true

        binding.acceptButton.setOnClickListener(ScreenClickListener(this, 8))
        binding.settingsButton.setOnClickListener(DetailClickListener(this, binding))
        binding.privacyButton.setOnClickListener(ShareAndPrivacyClickListener(this, 6))
        binding.nextButton.setOnClickListener(NextClickListener(this, 6))
        binding.backButton.setOnClickListener(BackClickListener(this, 5))
        binding.closeButton.setOnClickListener(OnboardingClickListener(this, 3))
        binding.backArrowButton.setOnClickListener(BackArrowClickListener(this, 8))

        setupToolbar()

        // Stored consent settings are loaded only on the app-start path; when the screen is opened
        // from settings, it keeps the values copied above.
        if (viewModel.isFromAppStart()) {
            viewModel.viewModelScope.launch {
                viewModel.loadConsentSettings()
            }
        }
    }

    /**
     * The category goes in as the "Details" extra, which TrackingConsentDetailActivity reads back
     * with the same key.
     */
    fun openDetail(category: TrackingConsentCategory) {
        val intent = Intent(this, TrackingConsentDetailActivity::class.java)
        intent.putExtra("Details", category)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    /**
     * On the app-start path, RESULT_OK tells the launching screen that consent was handled.
     * Otherwise this calls onBackPressed, which on that path only pops the screen with the reverse
     * slide.
     */
    fun completeConsent() {
        if (viewModel.isFromAppStart()) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        if (!viewModel.isFromAppStart()) {
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        } else {
            // Leaving the screen on app start saves the settings without marketing consent
            viewModel.setAppsFlyerConsent(false)
            viewModel.setMarketingConsent(true)
            viewModel.updateConsentTimestamp()
            viewModel.updateOptInTimestamp()

            if (viewModel.isFromAppStart()) {
                viewModel.consentScreenAccepted()
            }

            // Settings are stored and SDKs started before completeConsent, so tracking is already
            // running when the screen finishes.
            initialiseAllTracking()
            AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_TRACKING_OPTIN, "Opt_In", "Back")
            completeConsent()

            super.onBackPressed()
        }
    }

    /**
     * Sends the current settings to the repository in a coroutine that is not awaited, then stores
     * them locally and starts the SDKs whose consent was just granted.
     */
    fun initialiseAllTracking() {
        launch {
            viewModel.userRepository.updateTrackingSettings(viewModel.trackingSettings.value)
        }

        viewModel.trackingSettings.value?.let { newTracking ->
            val currentTracking = AppSettings.getTrackingSettings()
            // currentTracking must be read before this write. If the order were swapped, old and
            // new would be equal and no SDK would ever start.
            AppSettings.setTrackingSettings(newTracking)

            // Only start the tracking that has just been allowed
            if (!currentTracking.isTechnicallyNecessaryAllowed && newTracking.isTechnicallyNecessaryAllowed) {
                // Example: stored false and new true starts remote config, crash and analytics
                // collection, Amplitude, the Braze lifecycle callbacks and the user setup. Stored
                // true skips all of it, so repeated saves don't register a second Braze callback.
                RemoteConfig.fetch()

                CrashReporter.getInstance().setCrashlyticsCollectionEnabled(true)
                FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)

                AnalyticsTracker.initAmplitude(application)
                BrazeLogger.logLevel = Log.ERROR
                application.registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbacks(true, true))
                val userDataManager = UserDataManager.instance
                AnalyticsTracker.setBrazeUser(userDataManager.getUser(), userDataManager.getUserSettings())
                AnalyticsTracker.setUser(userDataManager.getUser())
            }

            // Same check for marketing: AppsFlyer is initialised and started only when marketing
            // changes from not allowed to allowed.
            if (!currentTracking.isMarketingAllowed && newTracking.isMarketingAllowed) {
                AppsFlyerLib.getInstance().init("APPSFLYER_DEV_KEY", null, application.applicationContext)
                AppsFlyerLib.getInstance().start(application)
            }
        }
    }
}
