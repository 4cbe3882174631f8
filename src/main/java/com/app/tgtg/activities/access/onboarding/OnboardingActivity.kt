/*
 * Shows the onboarding screen: sets its layout, paints the status bar white, places the logo, then
 * replaces frameLayout with a new OnboardingFragment, which happens again on every onCreate,
 * including recreation.
 */
package com.app.tgtg.activities.access.onboarding

import android.os.Bundle
import com.app.tgtg.R
import com.app.tgtg.activities.access.logo_placement
import app.util.DimensionUtils
import onboarding.InjectedActivity as OnboardingBaseActivity
import onboarding.OnboardingFragment

class OnboardingActivity : OnboardingBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.onboarding_activity)
        DimensionUtils.setStatusBarColor(window, this, android.R.color.white)
        logo_placement()
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, OnboardingFragment()).commit()
    }
}
