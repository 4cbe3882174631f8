/*
 * Shows the landing screen and, about four seconds after each resume, fills frame_layout_view with
 * one of three fragments picked by the remote config's landing variant. A TimerTask holds the
 * delayed job, and onPause and onResume switch its active flag and restart it. A static fetch
 * listener on RemoteConfigWrapper lets a finished config fetch show the variant at once. Sign-in
 * results arrive through onActivityResult and go to the view model's Google or Facebook helper.
 */
package com.app.tgtg.activities.access.landing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.coroutineScope
import app.access.AccessViewModel
import com.app.tgtg.R
import com.app.tgtg.activities.access.logo_placement
import app.data.local.LocationManager
import app.gateway.RemoteConfig as RemoteConfigWrapper
import app.landing.InjectableActivity as LandingBaseActivity
import app.landing.LandingFragment
import onboarding.OnboardingFragment as LandingOtherFragment
import app.landing.LandingVideoFragment
import app.util.DimensionUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LandingActivity : LandingBaseActivity() {

    lateinit var locationManager: LocationManager
    lateinit var remoteConfigFireBase: RemoteConfigWrapper

    /**
     * Built lazily on first access, so locationManager must be assigned before the view model is
     * first used; the location-enabled state is read once, at that moment.
     */
    private val viewModel: AccessViewModel by viewModels {
        AccessViewModel.AccessViewModelFactory(locationManager.isEnabled())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 4321 goes to the Google helper, and only with RESULT_OK; every other code
        // goes to the Facebook callback manager.
        when (requestCode) {
            4321 -> {
                if (resultCode == Activity.RESULT_OK) viewModel.googleLoginHelper?.handleResult(data)
            }

            else -> {
                viewModel.facebookLoginHelper?.callbackManager?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.landing_activity)
        DimensionUtils.setStatusBarColor(window, this, R.color.background_beige)

        logo_placement()

        // Null when the intent has no extras, so only an explicit true triggers a fresh fetch.
        val skip = this@LandingActivity.intent?.extras?.getBoolean("fromLogout")
        if (skip == true) {
            remoteConfigFireBase.fetch()
        }

        remoteConfigFireBase.also {
            // Once the remote config is in, show the landing variant without waiting for the timer
            val listener = {
                val task = timerTask
                if (task.job?.isActive == true && task.active) {
                    task.job?.cancel()
                    task.action()
                }
            }
            RemoteConfigWrapper.fetchListener = listener
            // A fetch can finish before this listener is set. The flag records that case, so the
            // listener runs once here and the flag is cleared so the result is not used twice.
            if (RemoteConfigWrapper.fetchCompleted) {
                listener()
                RemoteConfigWrapper.fetchCompleted = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteConfigFireBase.also {
            // Cleared so the static listener no longer points at this destroyed activity's timer.
            RemoteConfigWrapper.fetchListener = null
            if (RemoteConfigWrapper.fetchCompleted) {
                RemoteConfigWrapper.fetchCompleted = false
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A job whose delay ends while the screen is paused skips its action; onResume starts a
        // new one.
        timerTask.active = false
    }

    override fun onResume() {
        super.onResume()
        // start cancels any earlier job and relaunches the delay, so each resume restarts the full
        // wait.
        timerTask.start(this)
        timerTask.active = true
    }

    /**
     * Runs [action] after [delayMillis] unless the screen is no longer active.
     */
    private class TimerTask(private val delayMillis: Long, val action: () -> Unit) {
        var job : Job? = null
        var active = true
        fun start(owner : LandingActivity) {
            val scope = owner.lifecycle.coroutineScope
            job?.cancel()
            job = scope.launch {
                delay(delayMillis)
                if (active) {
                    action()
                }
            }
        }
    }

    companion object {
        private const val startIndex = 0
    }

    /**
     * 1000L * 4 = 4000 ms. A variant other than A, B or C leaves the frame empty.
     */
    private val timerTask = TimerTask(1000L * 4) {
        when (remoteConfigFireBase.getLandingVariant()) {
            "A" -> {
                supportFragmentManager.beginTransaction().replace(R.id.frame_layout_view, LandingFragment())
                    .commit()
            }
            "B" -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_layout_view, LandingOtherFragment()).commit()
            }
            "C" -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_layout_view, LandingVideoFragment()).commit()
            }
        }
    }
}
