/*
 * Sign-up landing screen. Google and e-mail taps go to the view model as landing actions, the
 * Facebook tap goes to its own listener, and the view model's navigator picks the next screen.
 * Results from the sign-in screens come back through onActivityResult to the helpers the view
 * model holds.
 */
package com.app.tgtg.activities.access

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.access.AccessViewModel
import app.access.FacebookClickListener
import app.callbacks.IdealObserver
import app.data.local.LocationManager
import app.ui.BaseActivity
import app.util.setOnClick
import com.adyen.checkout.issuerlist.LiveDataObserverDispatcher
import com.app.tgtg.R
import databinding.SignUpOptionsBinding
import user.GoogleLoginHelper

/** Lets a new user choose Google, Facebook or e-mail to sign up or log in. */
class SignUpOptionsActivity : BaseActivity() {

    companion object {
        const val CLASS_INIT = 0
        const val DEFAULT_CODE = 0
    }

    lateinit var binding: SignUpOptionsBinding
    lateinit var locationManager: LocationManager

    val viewModel: AccessViewModel by viewModels {
        AccessViewModel.AccessViewModelFactory(LocationManager.getInstance(this).isOnboarding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_up_options_view)
        // Binds to the content root because the layout was set with setContentView and not
        // inflated through the binding.
        binding = SignUpOptionsBinding.bind(findViewById(android.R.id.content))
        viewModel.navigator.observe(this, LiveDataObserverDispatcher(this, 1))
        // Each inset update from BaseActivity's margins stream goes to an IdealObserver, and
        // addDisposable keeps the subscription.
        addDisposable(margins.subscribe { IdealObserver(this, 4).accept(it) })
        binding.btnBack.setOnClick { onBackPressed() }
        binding.btnGoogle.setOnClick { viewModel.onLandingAction("Google") }
        binding.btnFacebook.setOnClick(FacebookClickListener(this))
        binding.btnEmail.setOnClick { viewModel.onLandingAction("Email") }
    }

    /** Hands the Google and Facebook sign-in answers to the helpers the terms dialog started. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK Google result is handled; a cancelled one is dropped. Every other request
        // code goes to the Facebook callback manager. Nothing happens if the view model has not
        // created that helper yet.
        if (requestCode == GoogleLoginHelper.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) viewModel.googleLoginHelper?.handleResult(data)
        } else {
            viewModel.facebookLoginHelper?.callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called right after super so the transition applies to the finish the back press started.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }
}
