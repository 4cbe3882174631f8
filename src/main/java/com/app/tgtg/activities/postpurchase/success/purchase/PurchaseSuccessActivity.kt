/*
 * Shows the screen after a purchase: a cropped header image, a Lottie animation and a row of share
 * buttons built by ShareHelper. Intent extras and a Facebook CallbackManager are stored in an
 * activity-scoped view model. Share intent, failure and completion events come back as LiveData
 * observed here. Activity results are forwarded to the CallbackManager. Both bottom buttons run
 * finishOrShare, which either closes the screen with a slide animation or navigates to the
 * destination list. References held by the view model are cleared in onDestroy.
 */
package com.app.tgtg.activities.postpurchase.success.purchase

import app.util.setOnClick
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelLazy
import app.access.ChangeObserver
import app.checkout2.ActivityEventObserver
import app.checkout2.ShareAndPrivacyClickListener
import app.rating.LoadingPopup
import app.share.ShareHelper
import app.tasks.PurchaseSuccessViewModel
import app.tasks2.ActionRunnable
import app.ui.BaseActivity
import app.ui.animation.AnimationResultListener
import app.util.AppExtensions
import app.util.DimensionUtils
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import com.facebook.CallbackManager
import navigation.navigateToDestinations

class PurchaseSuccessActivity : BaseActivity(), DialogInterface.OnCancelListener {
    /**
     * Created in onCreate, handed to the view model as shareSettings, and fed every activity
     * result in onActivityResult.
     */
    lateinit var callbackManager: CallbackManager
    /**
     * Holds every share button added in onCreate so that onCancel can make all of them clickable
     * again.
     */
    val buttons = ArrayList<Button>()
    val viewModel: PurchaseSuccessViewModel by ViewModelLazy(
        PurchaseSuccessViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )
    /**
     * Built on first access, so the first dismiss call in onResume or onBackPressed creates the
     * popup before dismissing it.
     */
    val loadingPopup: LoadingPopup by lazy { LoadingPopup(this) }

    /**
     * With DESTINATIONS missing or empty, the activity finishes with a slide transition. With a
     * list such as ["a"], navigateToDestinations receives the receipt id and that list instead.
     */
    private fun finishOrShare() {
        val shareTargets = viewModel.shareTargets
        if (shareTargets == null || shareTargets.isEmpty()) {
            finish()
            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        } else {
            val itemId = viewModel.itemId
            // The !! cannot fail here because the branch above already handled null.
            val shareTargets2 = viewModel.shareTargets!!
            navigateToDestinations(this, itemId, shareTargets2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The CallbackManager only gets results that are passed in here; without this call,
        // callbacks registered on it would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs 500 ms after the window attaches, on the main thread's looper.
        Handler().postDelayed(ActionRunnable(this, 5), 500L)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        loadingPopup.dismiss()
        // The slide transition is applied after super.onBackPressed() has finished the activity.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    }

    override fun onCancel(dialog: DialogInterface?) {
        // As the dialog cancel listener, this restores clickability to every button in buttons.
        for (button in buttons) {
            button.isClickable = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(window, this, R.color.background_beige)
        setContentView(R.layout.purchase_success_view)
        this.callbackManager = CallbackManager.Factory.create()
        val successViewModel = viewModel
        successViewModel.itemId = intent.getStringExtra("RECEIPT_ID")
        // getStringArrayListExtra returns null when the extra is absent; finishOrShare treats that
        // like an empty list.
        successViewModel.shareTargets = intent.getStringArrayListExtra("DESTINATIONS")
        successViewModel.shareSettings = callbackManager
        successViewModel.orderId = intent.getStringExtra("SHARING_URL")
        val biometricsResponse = intent.getParcelableExtra<BiometricsResponse>("BIOMETRICS")
        val decodeResource = BitmapFactory.decodeResource(resources, R.drawable.lykkepose)
        // Keeps the full width but only the top 210 dp, converted to pixels; createBitmap throws
        // if the decoded image is shorter than that.
        val createBitmap = Bitmap.createBitmap(decodeResource, 0, 0, decodeResource.width, DimensionUtils.dpToPx(210))
        findViewById<ImageView>(R.id.tophalfImage).setImageBitmap(createBitmap)
        LottieCompositionFactory.fromAsset(this, "purchase_success_animation.json")
            .addListener(AnimationResultListener(this, 1))
        val shareHelper = ShareHelper(this)
        // The view model holds the helper until onDestroy clears it.
        viewModel.shareFactory = shareHelper
        // Every generated button goes into the sharing layout, is remembered in buttons, and gets
        // the same click listener.
        for (button in shareHelper.buildShareButtons()) {
            findViewById<LinearLayout>(R.id.sharingLayout).addView(button)
            buttons.add(button)
            button.setOnClickListener(ShareAndPrivacyClickListener(this, 1))
        }
        finishSetup()
        val shareIntentObserver = com.adyen.checkout.issuerlist.LiveDataObserverDispatcher(this, 12)
        val shareFailedObserver = ChangeObserver(this, 8)
        val shareCompletedObserver = ActivityEventObserver(this, 4)
        // Observers are bound to this activity's lifecycle, so they only receive updates while it
        // is at least started.
        viewModel.shareIntent.observe(this, shareIntentObserver)
        viewModel.shareFailed.observe(this, shareFailedObserver)
        viewModel.shareCompleted.observe(this, shareCompletedObserver)
        findViewById<Button>(R.id.btnNegative).setOnClick { finishOrShare() }
        findViewById<Button>(R.id.btnPositive).setOnClick { finishOrShare() }
    }

    override fun onDestroy() {
        super.onDestroy()
        val successViewModel = viewModel
        // Both fields refer to objects tied to this activity, and the view model can outlive it,
        // so they are set to null here.
        successViewModel.shareFactory = null
        successViewModel.shareSettings = null
    }

    companion object {
        const val placeholder = 0
        const val DEFAULT_INDEX = 0
    }

    override fun onResume() {
        super.onResume()
        // Dismissing on resume hides the popup when the user comes back, for example from an
        // external share target.
        loadingPopup.dismiss()
    }
}
