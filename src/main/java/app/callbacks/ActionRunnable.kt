/*
 * Runs one of several unrelated UI or data actions on a single target, chosen by an integer kind
 * fixed at construction. The constructor stores the target as Any, and run() casts it to the type
 * that kind expects. Callers must therefore pair each kind with a matching target, or a
 * ClassCastException is thrown only when run() executes. Kinds 1 to 3 and 5 to 10 have their own
 * branches, and every other value is handled as a page-load timeout.
 */
package app.callbacks

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.discover3.AnimatedUpdateListener
import app.discover3.DiscoverFragment
import app.data.local.UserDataManager
import app.inappmessage.buttons.PageLoadTimeoutTask
import app.welrovik.WelroVikView2
import app.ui.actions.LocationPickerActivity2
import app.ui.actions.MapShadowAnimationListener
import app.ui.contactus.ContactUsPopup
import app.util.DimensionUtils
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.customview.LocationpickerOverlayGoogle
import com.braze.support.BrazeLogger

class ActionRunnable : Runnable {
    private val kind: Int
    private val target: Any

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun run() {
        when (kind) {
            1 -> (target as EmbeddedCheckoutFragment).showCanceledDialog(R.string.order_has_been_canceled_popup_title, R.string.order_has_been_canceled_popup_description)
            // Does nothing when no onConfirmed callback is set.
            2 -> (target as ContactUsPopup).onConfirmed?.run()
            3 -> with(target as LocationPickerActivity2) {
                val sheetBehavior = getSheetBehavior()
                // Offset is the sheet's peek height minus the top panel height; the shadow animates
                // from 0 to offset over 200 ms.
                val offset = sheetBehavior.peekHeight - findViewById<RelativeLayout>(R.id.topPanel).height
                val shadowLayoutParams = findViewById<ImageView>(R.id.shadowMarker).layoutParams as ConstraintLayout.LayoutParams
                ValueAnimator.ofInt(0, offset).apply {
                    addUpdateListener(
                            MapShadowAnimationListener(
                                    this@with,
                                    this,
                                    shadowLayoutParams
                            )
                    )
                    duration = 200

                }.start()

                findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).offset = offset.toFloat()
                // googleMap must already be set when this runs, or the non-null assertion throws.
                findViewById<LocationpickerOverlayGoogle>(R.id.locationOverLayGoogle).googlemap = googleMap!!
            }

            5 -> with(target as PhonePromptView) {
                logo.setMaxProgress(0.5f)
                logo.playAnimation()
            }
            6 -> (target as PurchaseSuccessActivity).run {
                findViewById<LinearLayout>(R.id.splitImage).visibility = View.VISIBLE
            }
            7 -> (target as WelroVikView2).presenter.showTexts()
            8 -> (target as DiscoverFragment).run {
                // The fade gets its duration in the same call chain, before the view's property
                // animator starts on the next frame.
                findViewById<RelativeLayout>(R.id.wouldBuyAgainLayout).animate().alpha(0f).duration = 350
                val currentHeight = findViewById<CardView>(R.id.cardView).height
                // The target height is three text heights plus 114 dp in pixels; for texts of 40,
                // 60 and 50 px and a dpToPx result of 228, the card animates to 378 px.
                val targetHeight = findViewById<TextView>(R.id.storeName).height +
                        findViewById<TextView>(R.id.collectedInfo).height +
                        findViewById<TextView>(R.id.title).height +
                        DimensionUtils.dpToPx(114)

                ValueAnimator.ofInt(currentHeight, targetHeight).apply {
                    addUpdateListener(AnimatedUpdateListener(target = this@run, type = 1))
                    // The 500 ms delay lets the 350 ms fade finish before the card starts to
                    // resize.
                    startDelay = 500
                    duration = 500
                }.start()
            }
            // Overwrites the email on whatever object CurrentUser.get() returns, so the target
            // must be a String.
            9 -> UserDataManager.CurrentUser.get().email = target as String

            10 -> (target as Function0<*>).invoke()

            else -> run {
                val pageLoadTimeoutTask: PageLoadTimeoutTask = target as PageLoadTimeoutTask
                // compareAndSet lets only the caller that flips finished from false to true notify
                // the listener, so onPageFinished fires at most once; with no listener, finished
                // is left unchanged.
                if (
                        pageLoadTimeoutTask.listener != null &&
                        pageLoadTimeoutTask.finished.compareAndSet(false, true)
                ) {
                    BrazeLogger.v(
                            PageLoadTimeoutTask.TAG,
                            "Page may not have finished loading, but max wait time has expired." +
                                    " Calling onPageFinished on listener."
                    )
                    pageLoadTimeoutTask.listener!!.onPageFinished()
                }


            }
        }
    }
}
