/*
 * Shows a trivia card passed as the TRIVIA extra and adds share buttons built by a ShareHelper.
 * The view model holds the helper, a Facebook CallbackManager and the trivia wrapped in an Event,
 * and its share-intent and loading live data drive the screen. Cancelling a dialog that has this
 * activity as its cancel listener clears the loading flag.
 */
package com.app.tgtg.activities.trivia

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import app.checkout2.ActivityClickListener
import app.checkout2.DispatchingObserver
import app.event.Event
import app.filter.ui.FilterObserver
import app.rating.LoadingPopup
import app.share.ShareHelper
import app.ui.BaseActivity
import com.adyen.checkout.issuerlist.LiveDataObserverDispatcher
import com.app.tgtg.R
import com.app.tgtg.model.remote.trivia.Trivia
import com.facebook.CallbackManager
import m6.ShareableTriviaViewModel

/** A trivia card drawn as an image with its title and text, and the buttons that share it. */
class ShareableTriviaActivity : BaseActivity(), DialogInterface.OnCancelListener {

    val viewModel by viewModels<ShareableTriviaViewModel>()

    val sharingHelper by lazy { LoadingPopup(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shareable_trivia)

        val trivia = intent.getParcelableExtra<Trivia>("TRIVIA")
        // A missing extra, or a trivia without an image, closes the screen with a generic error.
        if (trivia?.image == null) {
            Toast.makeText(this, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The helper and tracker are set before any button exists, because the buttons are built
        // from the helper.
        viewModel.shareHelper = ShareHelper(this)
        viewModel.tracker = CallbackManager.Factory.create()
        viewModel.triviaLiveData.value = Event(trivia)

        findViewById<ImageView>(R.id.shareImage).setImageResource(trivia.image)
        findViewById<TextView>(R.id.shareTitle).setText(trivia.shareableTitle)
        findViewById<TextView>(R.id.shareDescription).setText(trivia.description)
        val buttons = findViewById<LinearLayout>(R.id.shareButtons)
        viewModel.shareHelper!!.buildShareButtons().forEach { button ->
            button.setOnClickListener(ActivityClickListener(this, 6))
            buttons.addView(button)
        }

        viewModel.shareIntentLiveData.observe(this, DispatchingObserver(this, 7))
        // The button row's enabled flag follows loading: true turns it off, and false or null
        // turns it on.
        viewModel.loadingLiveData.observe(this) { loading -> buttons.isEnabled = loading != true }
        viewModel.loadingLiveData.observe(this, LiveDataObserverDispatcher(this, 15))
        addDisposable(margins.subscribe(FilterObserver(this, 9)))
    }

    override fun onCancel(dialog: DialogInterface) {
        // Setting loading to false re-enables the button row through the observer in onCreate.
        viewModel.loadingLiveData.value = false
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
