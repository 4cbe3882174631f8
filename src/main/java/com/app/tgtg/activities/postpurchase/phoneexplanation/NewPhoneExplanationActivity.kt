/*
 * Fills a shared opt-in layout with the phone-explanation title, description, button labels and
 * image, then loads a Lottie animation asset for it. A new view model is created on each create,
 * and its close event is observed. Activity events are subscribed with the subscription registered
 * through addDisposable. Leaving with the back button records in AppSettings2 that the explanation
 * was dismissed.
 */
package com.app.tgtg.activities.postpurchase.phoneexplanation

import app.util.setOnClick
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.data.local.AppSettings2
import app.filter.ui.FilterObserver
import app.ui.BaseActivity
import app.util.AppExtensions
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R
import favorites.ui.ClickListener
import drarefen.DrareFenViewModel

class NewPhoneExplanationActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any click handler can read it; as a lateinit, reading it before
     * onCreate throws.
     */
    lateinit var viewModel: DrareFenViewModel

    companion object {
        const val placeholder = 0
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed(), so a back press both closes the screen and stores the
        // dismissed flag.
        AppSettings2.setPhoneExplanationDismissed(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.opt_in_template)
        // Built directly rather than through a ViewModelProvider, so each onCreate, including one
        // after recreation, gets a fresh instance.
        val drareFenViewModel = DrareFenViewModel()
        this.viewModel = drareFenViewModel
        drareFenViewModel.close.observe(this, com.adyen.checkout.issuerlist.LiveDataObserverDispatcher(this, 11))
        findViewById<TextView>(R.id.header).text = resources.getText(R.string.phone_explanation_title)
        findViewById<TextView>(R.id.description).text = resources.getText(R.string.phone_explanation_description)
        findViewById<Button>(R.id.btnPositive).text = resources.getText(R.string.phone_explanation_positive_button)
        // The buttons only require the view model to be set; they have no action of their own
        findViewById<Button>(R.id.btnPositive).setOnClick { viewModel }
        findViewById<Button>(R.id.btnNegative).text = resources.getText(R.string.phone_explanation_negative_button)
        findViewById<Button>(R.id.btnNegative).setOnClick { viewModel }
        findViewById<ImageView>(R.id.screenImage).setImageResource(R.drawable.sms_speech_bubble)
        // Handing the subscription to addDisposable ties its disposal to the activity's managed
        // set.
        addDisposable(events().subscribe(FilterObserver(this, 5)))
        // The asset loads asynchronously, and the listener receives the result once loading
        // finishes.
        LottieCompositionFactory.fromAsset(this, "message.json").addListener(ClickListener(this, 1))
    }
}
