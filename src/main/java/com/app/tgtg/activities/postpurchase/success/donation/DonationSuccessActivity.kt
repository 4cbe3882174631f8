/*
 * Shows the result screen after a donation, using the store name, receipt id and destination list
 * from the launching intent. These values live in an activity-scoped view model, along with a
 * navigator that routes through navigateToDestinations. The continue button reads them back from
 * the view model to navigate. The navigator is cleared in onDestroy. A callback is also posted 400
 * ms after the window attaches.
 */
package com.app.tgtg.activities.postpurchase.success.donation

import app.util.setOnClick
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import app.callbacks.PurchaseSuccessCallback
import app.donation.DonationListener
import app.donation.DonationViewModel
import app.ui.BaseActivity
import app.util.AppExtensions
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R
import navigation.navigateToDestinations

class DonationSuccessActivity : BaseActivity() {
    lateinit var navigator: Navigator
    /**
     * Scoped to this activity's ViewModelStore, so it outlives a configuration change; any
     * activity reference stored in it must be dropped in onDestroy.
     */
    val viewModel: DonationViewModel by ViewModelLazy(
        DonationViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    interface Navigator {
        fun navigate(receiptId: String?, destinations: ArrayList<String>)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted with a delay of 400 ms after attaching rather than run at once; the Handler uses
        // the main thread's looper.
        Handler().postDelayed(PurchaseSuccessCallback(this, 11), 400L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.post_donation_success_view)
        viewModel.title = intent.getStringExtra("STORE_NAME")
        viewModel.message = intent.getStringExtra("RECEIPT_ID")
        val stringArrayListExtra = intent.getStringArrayListExtra("DESTINATIONS")
        viewModel.titles = ArrayList(stringArrayListExtra)
        if (viewModel.title != null) {
            val textView = findViewById<TextView>(R.id.tvTitle)
            val string = resources.getString(R.string.donations_success_title)
            // Runs only when STORE_NAME was supplied; String.format fills the placeholder in the
            // title resource with that name.
            textView.text = String.format(string, viewModel.title!!)
        }
        this.navigator = object : Navigator {
            override fun navigate(receiptId: String?, destinations: ArrayList<String>) {
                navigateToDestinations(this@DonationSuccessActivity, receiptId, destinations)
            }
        }
        // The anonymous navigator captures this activity, which is why onDestroy sets donationInfo
        // back to null.
        viewModel.donationInfo = navigator
        findViewById<Button>(R.id.btnContinue).setOnClick {
            val donationViewModel = viewModel
            // The safe call skips navigation if donationInfo has already been cleared; the receipt
            // id travels through the view model's message field.
            donationViewModel.donationInfo?.navigate(donationViewModel.message, donationViewModel.titles!!)
        }
        LottieCompositionFactory.fromAsset(this, "donation_success.json").addListener(DonationListener(this, 0))
        finishSetup()
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy() so the retained view model no longer points at a
        // destroyed activity.
        viewModel.donationInfo = null
        super.onDestroy()
    }
}
