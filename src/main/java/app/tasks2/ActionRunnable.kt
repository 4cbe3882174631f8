/*
 * Runs one deferred UI action chosen by an integer code, casting the untyped target to the class
 * that code expects. The codes cover a logo callback failure, a location confirm, a tooltip, a
 * page refresh, a card height animation, the purchase success animation sequence, a favourites
 * message and an Instagram share. Any other code hands the target to Appboy.m. A target of the
 * wrong class for its code throws ClassCastException when the action runs.
 */
package app.tasks2

import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import app.callbacks.ActionRunnable as DeferredActionRunnable
import app.discover.DiscoverFragment
import app.browse.BrowseFragment
import app.itemview.AnimatorUpdateDispatcher
import app.locationpicker.LocationPickerPresenter2
import app.order.reminder.OrderStatusModuleView
import app.util.DampedCosineInterpolator
import app.util.DimensionUtils
import com.adyen.checkout.components.api.LogoConnectionTask
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBuckets
import com.app.tgtg.activities.trivia.ShareableTriviaActivity
import com.appboy.Appboy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import m6.shareInstagramFeed

// Runs one of several deferred actions on [target], selected by [actionType].
class ActionRunnable(
    @JvmField val target: Any,
    @JvmField val actionType: Int,
) : Runnable {
    override fun run() {
        when (actionType) {
            // Tells each registered callback of the task that receiving failed.
            0 -> {
                (target as LogoConnectionTask).callbacks.forEach { it.onReceiveFailed() }
            }
            1 -> {
                (target as LocationPickerPresenter2).onConfirmClicked()
            }
            2 -> {
                (target as DiscoverFragment)
                (target as DiscoverFragment).showRecommendationTooltip()
            }
            3 -> {
                (target as BrowseFragment)
                (target as BrowseFragment).refreshCurrentPage()
            }
            4 -> {
                val height = (target as OrderStatusModuleView).findViewById<CardView>(R.id.statusCard).height
                // The card shrinks by the help text height and then gains 8dp; for example, a
                // 200px card with 60px of text and dpToPx(8) = 16 animates to 156px.
                val toHeight = (target as OrderStatusModuleView).findViewById<CardView>(R.id.statusCard).height - (target as OrderStatusModuleView).findViewById<TextView>(R.id.cancelOrderHelpText).height + DimensionUtils.dpToPx(8)

                val animator = ValueAnimator.ofInt(height,toHeight)
                // This cast needs statusCard's layout params to be LinearLayout.LayoutParams, or
                // it throws.
                val layoutParams = ((target as OrderStatusModuleView).findViewById<CardView>(R.id.statusCard).layoutParams as LinearLayout.LayoutParams)
                animator.addUpdateListener(AnimatorUpdateDispatcher(layoutParams, target as OrderStatusModuleView,1))
                animator.duration = 300
                animator.start()
            }
            5 -> {
                val placeholder = PurchaseSuccessActivity.placeholder

                (target as PurchaseSuccessActivity).findViewById<LottieAnimationView>(R.id.animationView).playAnimation()
                (target as PurchaseSuccessActivity).findViewById<ImageView>(R.id.fullImage).animate().alpha(1f).setDuration(200)

                // Grows the image from 60% width and 25% height to full size, pivoting on the
                // horizontal centre and the bottom edge.
                val s = ScaleAnimation(0.6f,1f,0.25f,1f ,Animation.RELATIVE_TO_SELF,0.5f,  Animation.RELATIVE_TO_SELF,1f)
                s.duration = 800
                s.interpolator = DampedCosineInterpolator(0.15, 19.0)
                // fillAfter keeps the final scale after the 800ms animation ends.
                s.fillAfter = true
                (target as PurchaseSuccessActivity).findViewById<ImageView>(R.id.fullImage).startAnimation(s)

                // Squashes the top half to 80% height over 300ms, starting 2500ms after it is
                // started.
                val s2 = ScaleAnimation(1f,1f,1f,0.8f ,Animation.RELATIVE_TO_SELF,0.5f,  Animation.RELATIVE_TO_SELF,1f)
                s2.duration = 300
                s2.startOffset = 2500
                s2.interpolator = LinearInterpolator()
                (target as PurchaseSuccessActivity).findViewById<ImageView>(R.id.tophalfImage).startAnimation(s2)

                // s3 scales the top half from 80% back to full height. It is not started here but
                // passed to app.tasks.ActionRunnable, which is posted at 2800ms, when s2 ends
                // (2500 + 300).
                val s3 = ScaleAnimation(1f,1f,0.8f,1f ,Animation.RELATIVE_TO_SELF,0.5f,  Animation.RELATIVE_TO_SELF,1f)
                s3.duration = 300
                s3.interpolator = OvershootInterpolator()

                Handler().postDelayed(app.tasks.ActionRunnable(target as PurchaseSuccessActivity,s3,0),2800)

                // Posts code 6 on app.callbacks.ActionRunnable, a different class from this one.
                Handler().postDelayed(DeferredActionRunnable(target as PurchaseSuccessActivity, 6), 1500)


                val list = arrayListOf<View>((target as PurchaseSuccessActivity).findViewById<TextView>(R.id.description),(target as PurchaseSuccessActivity).findViewById<TextView>(R.id.hashTag),(target as PurchaseSuccessActivity).findViewById<LinearLayout>(R.id.sharingLayout),(target as PurchaseSuccessActivity).findViewById<Button>(R.id.btnNegative))
                // Fades the four views in 300ms apart, with delays of 800, 1100, 1400 and 1700ms
                // in list order.
                for (i in list.indices) {
                    (list[i].animate().alpha(1f).setDuration(300).setStartDelay((800 + (i * 300)).toLong()))
                }
            }
            6 -> {

                // If messageBar is null, no message is shown.
                target as BrowseBuckets
                (target as BrowseBuckets).messageBar?.showMessage(R.string.added_to_favorites_snack_message,R.drawable.ic_heart_small)
            }
            7 -> {

                target as ShareableTriviaActivity
                val viewModel = (target as ShareableTriviaActivity).viewModel
                viewModel.prepareShareImage()
                // Posts true unless the value is already true, so null and false both lead to
                // true. postValue is delivered later, so a read right after it may still see the
                // old value.
                if (viewModel.loadingLiveData.value != null) {
                    if (!viewModel.loadingLiveData.value!!) {
                        viewModel.loadingLiveData.postValue(true)
                    }
                } else {
                    viewModel.loadingLiveData.postValue(true)
                }
                // The share runs on IO inside viewModelScope and stops if the view model is
                // cleared. trackShare runs at once without waiting for it.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.shareInstagramFeed()
                }
                viewModel.trackShare("Instagram")
            }
            else -> {
                // Any code other than 0 to 7 treats the target as Appboy.
                Appboy.m(target as Appboy)
            }

        }


    }
}
