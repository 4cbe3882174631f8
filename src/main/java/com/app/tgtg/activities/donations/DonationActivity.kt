/*
 * Shows a donation item and runs its payment through embedded checkout sheets. onCreate sets
 * viewModel.item first, either from a parcel in the intent or by a blocking fetch by id, and only
 * then fills the logo, title and description views from it. Checkout sheets are shown under the
 * tag "CHECKOUT". The payment sheet is found under "EmbeddedPaymentFragment", and activity
 * results, redirect intents and dismiss requests all reach it through that tag lookup, doing
 * nothing when it is absent. After first layout, the bottom bar slides up into view.
 */
package com.app.tgtg.activities.donations

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.item.response.Item
import app.callbacks.PurchaseSuccessCallback
import checkout.CheckoutListener
import app.rating.PaymentErrorDialog
import app.rating.WaitThirdPartyDialog
import donations.DonationItemCoroutine
import donations.DonationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.checkout2.BraintreeCallback
import app.checkout2.PaymentFragment
import app.data.local.AppSettings2 as AppSettings
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.util.HomeTab
import util.SimpleAnimationListener
import app.util.StartupAction
import app.util.loadImage
import app.util.setOnClick
import app.util.DimensionUtils

/**
 * Acts as the checkout listener, so each checkout variant below is opened from this activity's
 * supportFragmentManager.
 */
class DonationActivity : BaseActivity(), PaymentErrorDialog.Listener, WaitThirdPartyDialog.OnCancelListener, CheckoutListener {

    /**
     * Opens the cancel variant of checkout with the donation return URL and the caller's Google
     * Pay flag.
     */
    override fun startCheckout(item: Item, source: String, enableGooglePay: Boolean) {
        val purchaseFragment = EmbeddedCheckoutFragment.newCancelInstance(
            item,
            source,
            "adyencheckout://com.app.tgtg.donation",
            true,
            enableGooglePay
        )
        purchaseFragment.show(supportFragmentManager, "CHECKOUT")
    }

    override fun onPaymentCancelled(itemId: String?) {
        // The itemId is ignored. The no-argument Handler posts on the current thread's looper, so
        // PurchaseSuccessCallback runs 500 ms later on that thread.
        Handler().postDelayed(PurchaseSuccessCallback(this, 3), 500)
    }

    override fun retryCheckout(item: Item, source: String) {

        // Retrying uses the user-aborted variant, which takes no Google Pay flag.
        val fragment = EmbeddedCheckoutFragment.newUserAbortedInstance(
            item,
            source,
            "adyencheckout://com.app.tgtg.donation"
        )
        fragment.show(supportFragmentManager, "CHECKOUT")

    }

    override fun dismissPaymentSheet(isPaymentSucceedOnly: Boolean) {
        // Dismisses whichever payment sheet is showing, whatever isPaymentSucceedOnly says.
        val paymentSheet = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment?
        paymentSheet?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with this request code go to the payment sheet's own handler, and only if the
        // sheet is still attached.
        if (requestCode == 1245) {
            val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment?
            fragment?.handleActivityResult(resultCode, data)
        }
        // 13487 is Braintree's 3-D Secure challenge screen, started by the sheet's card verification.
        if (requestCode == 13487) {
            (supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment?)
                ?.let { it.threeDSecureClient?.onActivityResult(resultCode, data, BraintreeCallback(it)) }
        }
    }

    override fun onBackPressed() {

        // When other activities sit below this one in the task, a normal back is enough. When it
        // is the task root, MainActivity is started on the Discover tab and the whole task is
        // cleared instead. Both paths then set the left-to-right slide and call finish.
        if (!isTaskRoot) super.onBackPressed()
        else {
            val intent = Intent(this, MainActivity::class.java).apply {
                putExtra("DESTINATION", HomeTab.DISCOVER)
                putExtra("ACTION", StartupAction.NONE)
                // The null is cast so that Kotlin can pick one putExtra overload; a bare null
                // would match several overloads and not compile.
                putExtra("FILTER", null as Parcelable?)
                putExtra("TOKEN", null as String?)
            }
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            finishAffinity()
        }
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Scoped to this activity; item must be assigned in onCreate before any view reads it.
     */
    val viewModel: DonationViewModel by viewModels()

    // Slides the bottom bar in from below once it has been laid out.
    private class BottomNavSlideInListener(private val view: View, private val activity: DonationActivity) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first, so the slide runs on the first layout pass only.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val animation = TranslateAnimation(
                0f,
                0f,
                (activity.findViewById<LinearLayout>(R.id.bottomNav).height * (3.0 / 2.0)).toFloat(),
                0f
            )
            animation.duration = 500
            // The two callbacks make the bar's layout and its shadow visible as the animation
            // runs.
            animation.setAnimationListener(
                SimpleAnimationListener(
                    { activity.findViewById<LinearLayout>(R.id.bottomNavLayout).visibility = View.VISIBLE },
                    { activity.findViewById<ImageView>(R.id.bottomNavShadow).visibility = View.VISIBLE }
                )
            )
            // Starts the 500 ms slide after a further 500 ms delay.
            Handler().postDelayed(
                { activity.findViewById<LinearLayout>(R.id.bottomNav).startAnimation(animation) }
                , 500
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.donation_view)
        when {
            // A parcelled item takes precedence over an itemId; if neither extra is present, the
            // screen shows an error and closes.
            intent.hasExtra("donation") -> {
                viewModel.item = intent.getParcelableExtra<Item>("donation")!!
            }
            intent.hasExtra("itemId") -> {
                val id = intent.getStringExtra("itemId")!!
                // runBlocking on Dispatchers.IO blocks the main thread until the item is fetched,
                // so viewModel.item is set before any view below reads it; a failed fetch shows
                // the error and closes the screen, as a missing item does.
                viewModel.item = try {
                    runBlocking(Dispatchers.IO) {
                        viewModel.DonationItemCoroutine(id)
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                    finishAfterTransition()
                    return
                }
            }
            else -> {
                Toast.makeText(this, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                finishAfterTransition()
                return
            }
        }
        // Set when a payment flow interrupted earlier should be reopened directly.
        val resumePayment = intent.getBooleanExtra("resumePaymentFlow", false)
        findViewById<ImageButton>(R.id.ibBack).setOnClick {
            onBackPressed()
        }
        findViewById<Button>(R.id.btnPositive).setOnClick {
            EmbeddedCheckoutFragment.newInstance(
                viewModel.item,
                "donation",
                "adyencheckout://com.app.tgtg.donation"
            ).show(supportFragmentManager, "CHECKOUT")
        }
        if (resumePayment) {
            // The payment sheet is rebuilt from saved state and shown under the tag that
            // onActivityResult, onNewIntent and dismissPaymentSheet look up.
            val state = AppSettings.resumePaymentData()
            val paymentOnly = PaymentFragment.newInstance(
                state.selectedPaymentMethods,
                state.returnUrl,
                state.isDonation,
                true,
                state.itemId,
                state.hasBeenRedirected,
                ""
            )
            paymentOnly.show(supportFragmentManager, "EmbeddedPaymentFragment")
        }
        loadImage(
            this,
            viewModel.item.information.logoPicture.currentUrl,
            findViewById<ImageView>(R.id.donationLogo)
        )
        // The !! assertions throw if the store name or the description is null.
        findViewById<TextView>(R.id.donationTitle).text = viewModel.item.store.storeNameAndBranch!!
        findViewById<TextView>(R.id.localDescription).text = viewModel.item.information.description!!

        val bottomNavLayout = findViewById<LinearLayout>(R.id.bottomNav)
        bottomNavLayout.viewTreeObserver.addOnGlobalLayoutListener(
            BottomNavSlideInListener(
                bottomNavLayout,
                this
            )
        )
        // Every event from observeEvents goes to handleEvent, and the subscription is handed to
        // addDisposable.
        addDisposable(observeEvents().subscribe { event -> handleEvent(event) })
        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_DONATION)
    }

    /** Keeps the bottom bar clear of the system navigation bar. */
    private fun handleEvent(event: Any) {
        // Only Insets events act. Their bottom margin is applied to the bottom bar, and all other
        // events are ignored.
        if (event is Insets) DimensionUtils.applyBottomMargin(findViewById<LinearLayout>(R.id.bottomNav), event.bottomMargin)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents that carry a data URI, such as a return to the donation redirect URL, are
        // passed to the payment sheet's redirect component.
        intent?.data?.let {
            val fragment = supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment") as PaymentFragment?
            fragment?.redirectComponent?.handleIntent(intent)
        }
    }

    override fun onPaymentDonationRequested(item: Item, source: String) {
        // Opens the no-provider variant of checkout for the requested item, passing true.
        val fragment = EmbeddedCheckoutFragment.newNoProviderInstance(
            item,
            source,
            "adyencheckout://com.app.tgtg.donation",
            true
        )
        fragment.show(supportFragmentManager, "CHECKOUT")
    }
}
