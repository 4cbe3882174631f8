/*
 * Dispatches one of many post-purchase, checkout and screen UI actions on a stored target,
 * selected by an integer kind given at construction. run() casts the target to the type its kind
 * expects, so each kind must be paired with a matching target, or a ClassCastException is thrown
 * when it runs. Several branches chain into other runnables or listeners, such as a follow-up
 * action after a fade or a delayed step posted to a Handler. Kinds without their own branch fall
 * to the final branch.
 */
package app.callbacks

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.discover.DiscoverFragment
import app.discover.MoreStuffFragment
import app.discover3.IxneLorCardView
import app.location.picker.ActionDialogHost
import app.main.DelayedActionRunnable
import app.main.MainView2
import app.ui.actions.HideShareCardAction
import app.util.AnimatorCallbacks
import bo.app.j6_2
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.postpurchase.email.EmailPromptView
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import com.appboy.Appboy
import app.tasks.ShareInstagramFeedAction
import kotlinx.coroutines.Dispatchers
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

class PurchaseSuccessCallback : Runnable {
    private val kind: Int
    private val target: Any

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun run() {
        when (kind) {
            0 -> j6_2.a((target as j6_2))

            2 -> (target as EmbeddedCheckoutFragment).resumeCheckout()
            3 -> run {
                val manager = (target as DonationActivity).supportFragmentManager
                // If no fragment is tagged CHECKOUT, the safe call leaves the quantity
                // unconfirmed.
                val fragment =
                        manager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment?
                fragment?.confirmQuantity(true)
            }
            4 -> with (target as ConstraintLayout) {
                // Fades the layout out while lifting it 40 px over 400 ms, starting after a 3 s
                // delay.
                animate().apply {
                    duration = 400
                    alpha(0f)
                    translationY(-40f)
                    startDelay = 3000
                    start()
                    withEndAction(DeferredUiAction(target, 4))
                }
            }
            5 -> with(target as ActionDialogHost) {
                val rect = Rect()
                findViewById<LinearLayout>(R.id.bottomSheetBehaviorLayout).getGlobalVisibleRect(rect)
                // Writes the distance selector button's on-screen bounds into the host's
                // buttonEnabledRect field.
                findViewById<LinearLayout>(R.id.btnDistanceSelector)
                        .getGlobalVisibleRect(buttonEnabledRect)
            }
            6 -> (target as MainView2).setRefreshing(false)
            7 -> (target as DiscoverFragment).run { tooltipWindow?.dismiss() }
            8 -> (target as MoreStuffFragment).run { repository?.dismissLoading() }
            9 -> (target as OrderActivity).run {
                findViewById<LinearLayout>(R.id.tapToCollectView).apply {
                    // Alpha is set to 0 before the view becomes visible, so it fades in over 250
                    // ms instead of appearing at full opacity.
                    alpha = 0f
                    visibility = View.VISIBLE
                    animate().alpha(1f).setDuration(250).start()
                }
                val animator = findViewById<ImageView>(R.id.dimView).animate()
                        .alpha(0f)
                        .setDuration(150)
                val callbacks = AnimatorCallbacks()
                val hideShareCard = HideShareCardAction(target, 3)
                // When the 150 ms dim fade ends, the animator is passed on to HideShareCardAction
                // with kind 3.
                callbacks.onEnd = Consumer { hideShareCard.accept(it) }
                animator.setListener(callbacks).start()
            }
            10 -> with(target as EmailPromptView) {
                logo.setMaxProgress(0.5f)
                logo.playAnimation()
            }
            11 -> (target as DonationSuccessActivity).run {
                findViewById<LottieAnimationView>(R.id.animation).playAnimation()
            }
            12 -> (target as PurchaseSuccessActivity).viewModel.run {
                // shareFailed is posted as true when it is null or false and left alone when it is
                // already true; postValue delivers on the main thread later, not immediately.
                if (this.shareFailed.value != null) {
                    if (!this.shareFailed.value!!) this.shareFailed.postValue(true)
                } else this.shareFailed.postValue(true)

                this.shareCompleted.postValue(true)
                // The share action runs on the IO dispatcher within viewModelScope, so it is
                // cancelled if the view model is cleared.
                viewModelScope.launch(Dispatchers.IO) {
                    ShareInstagramFeedAction(this@run)()
                }
                trackShareMedia("Instagram")
            }

            13 -> IxneLorCardView.runLogoAnimation(target as IxneLorCardView)

            14 -> (target as app.discover3.DiscoverFragment).run {
                // Handler() binds to the calling thread's Looper; the kind 4 step runs 500 ms
                // later, while the buttons are shown at once.
                Handler().postDelayed(DelayedActionRunnable(target, 4), 500)
                showWouldBuyAgainButtons()
            }
            15 -> with(target as UnlockHiddenStoreActivity) {
                // The field is focused first so the soft keyboard has a focused view to attach to;
                // the non-null assertion throws if the field is absent.
                findViewById<EditText>(R.id.textField)!!.requestFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                        findViewById<EditText>(R.id.textField),
                        InputMethodManager.SHOW_IMPLICIT
                )
            }
            else -> Appboy.n(target as Appboy)
        }
    }
}
