/*
 * Runs one of several unrelated actions, chosen by the kind number given at construction. For each
 * kind, target is cast to the type that kind expects, so a mismatched pair throws
 * ClassCastException when run. Kind 0 animates the map's bottom inset under the picker sheet and
 * hands the map to the overlay. Kinds 1 to 6 mark an order card rated, close a screen, attach a
 * presenter, start an Instagram story share, hide a message bar or show a snackbar. Any other kind
 * passes the target to AppboyXamarinFormsFeedFragment.b.
 */
package app.location.picker

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.tgtg.R
import com.app.tgtg.activities.trivia.ShareableTriviaActivity
import com.app.tgtg.customview.LocationpickerOverlayHuawei
import com.app.tgtg.customview.MessageBarView
import com.appboy.ui.AppboyXamarinFormsFeedFragment
import app.contactus.ContactUsView2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.order.reminder.StarTransitionHelper
import app.welrovik.WelroVikPresenterImpl
import app.rating.SnackbarBuilder
import m6.shareInstagramStory

class PickerActionRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val host = target as ActionDialogHost
                // The animated inset is the sheet's peek height minus the top panel height, e.g.
                // 600 - 150 = 450 px; it can be negative if the panel is taller.
                val cardHeight = host.getSheetBehavior().peekHeight - host.findViewById<RelativeLayout>(R.id.topPanel).height
                val shadowParams =
                    host.findViewById<ImageView>(R.id.shadowMarker).layoutParams as ConstraintLayout.LayoutParams
                // Animates from 0 to cardHeight over 200 ms; ShadowAnimatorListener applies each
                // intermediate value as the bottom inset of the map, the shadow marker and the
                // overlay.
                val animator = ValueAnimator.ofInt(0, cardHeight)
                animator.addUpdateListener(ShadowAnimatorListener(host, animator, shadowParams))
                animator.duration = 200
                animator.start()
                // The overlay gets the final offset at once rather than following the animation
                // frame by frame.
                host.findViewById<LocationpickerOverlayHuawei>(R.id.locationOverLayHuawei).setOffset(cardHeight)
                // huaweiMap!! throws if the map is not set yet, so this kind must only run after
                // the map is ready.
                host.findViewById<LocationpickerOverlayHuawei>(R.id.locationOverLayHuawei)
                    .setHuaweiMap(host.huaweiMap!!)
            }
            1 -> {
                val helper = target as StarTransitionHelper
                // Marks the order rated and copies the overall score before binding it again, so
                // the card shows its rated state.
                helper.order!!.isRated = true
                helper.order!!.overallRating = helper.ratingItem.overall.score
                helper.bindOrder(helper.order!!)
            }
            2 -> {
                val presenter = target as WelroVikPresenterImpl
                presenter.launcher.closeScreen()
            }
            3 -> {
                val contactUsView = target as ContactUsView2
                contactUsView.presenter.onViewAttached()
            }
            4 -> {
                val activity = target as ShareableTriviaActivity
                val viewModel = activity.viewModel
                viewModel.prepareShareImage()
                // Sets loading to true when it is null or false; an existing true is left alone,
                // so observers are not notified again with the same value.
                if (viewModel.loadingLiveData.value != null) {
                    if (!viewModel.loadingLiveData.value!!) {
                        viewModel.loadingLiveData.value = true
                    }
                } else {
                    viewModel.loadingLiveData.value = true
                }
                // The story share runs on the IO dispatcher inside viewModelScope, so it is
                // cancelled with the view model; trackShare below does not wait for it.
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.shareInstagramStory() }
                viewModel.trackShare("Instagram")
            }
            5 -> {
                val messageBar = target as MessageBarView
                // INVISIBLE hides the bar but keeps its space in the layout, unlike GONE.
                messageBar.visibility = View.INVISIBLE
            }
            6 -> {
                val snackbarBuilder = target as SnackbarBuilder
                snackbarBuilder.showSnackbar()
            }
            else -> {
                // Reached for every kind other than 0 to 6, including negative values.
                AppboyXamarinFormsFeedFragment.b(target as AppboyXamarinFormsFeedFragment)
            }
        }
    }
}
