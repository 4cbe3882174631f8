/*
 * Discover card with a share tap and a close button. Tapping while online plays a shrink and fade;
 * when the fade ends, the intent and shared-element options go to StartShareActivityAction. The
 * close button stores a per-user dismissal, logs it and runs the owner's removal runnable.
 * Construction also sets up two looping Lottie animations and registers a ViewActionRunnable with
 * the hosting BaseActivity. On attach, the numbers setting decides which container shows and which
 * animation plays. Binding stores the row and can reveal the close button.
 */
package app.discover3

import android.animation.ValueAnimator
import androidx.core.app.ActivityOptionsCompat
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.data.local.AppSettings2
import app.data.local.UserDataManager
import app.discover.rows.DiscoverRow
import app.main.ViewActionRunnable
import app.order.reminder.StartShareActivityAction
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.ui.actions.HideShareCardAction
import app.util.AnimatorCallbacks
import app.util.DimensionUtils
import app.util.setOnClick
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.app.tgtg.R
import com.app.tgtg.activities.welrovik.WelroVikActivity
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.session.PrefsHelper

/**
 * Discover card that opens the shareable moment screen.
 */
@Suppress("unused")
class WelroVikView(context: Context) : DiscoverRowView(context) {

    private val appSettings = AppSettings2
    private var currentRow: DiscoverRow? = null
    val bucket: DiscoverRow
        get() = currentRow!!
    private var selfRemovalRunnable: Runnable? = null
    /**
     * Becomes true once a tap passes the connectivity check and the animations start.
     */
    @Suppress("unused")
    var shareShown = false

    companion object { const val DEFAULT_STATE = 0 }
    /**
     * Resolved once at construction; the cast throws if the context does not unwrap to a
     * BaseActivity.
     */
    val activity: BaseActivity = FragmentComponentManager.findActivity(context) as BaseActivity

    init {
        View.inflate(activity, R.layout.discover_shareable_view, this)
        layoutParams = RecyclerView.LayoutParams(-1, -2)

        val shareContainer = findViewById<ConstraintLayout>(R.id.shareContainer)
        shareContainer.setOnClick {

            // When offline, a toast is shown and the animations are skipped, so shareShown stays
            // false.
            if (!DimensionUtils.isOnline(context)) {
                Toast.makeText(
                    context,
                    context.getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClick
            }

            val intent = Intent(activity, WelroVikActivity::class.java)

            // Built before the animations start and handed, with the intent, to the action that
            // runs when the fade ends.
            val sharedElementTransition = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                shareContainer,
                "shareContainer"
            )

            val animationDuration = 600L

            // Three 600 ms animations start together: the card scales to 95%, the container fades
            // to transparent, and a 0-to-1 animator calls ShareAnimatorListener on each frame.
            // HideShareCardAction runs when the scale ends; StartShareActivityAction runs when the
            // fade ends.
            val scaleCallbacks = AnimatorCallbacks()
            scaleCallbacks.onEnd = HideShareCardAction(this, 5)
            animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(animationDuration)
                .setListener(scaleCallbacks)
                .start()

            val fadeCallbacks = AnimatorCallbacks()
            fadeCallbacks.onEnd = StartShareActivityAction(this, intent, sharedElementTransition, 1)
            findViewById<ConstraintLayout>(R.id.shareContainer)
                .animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setListener(fadeCallbacks)
                .start()
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = animationDuration
                addUpdateListener(ShareAnimatorListener(this@WelroVikView, 1))
            }.start()

            // Set as soon as the animations start, not when they finish.
            shareShown = true
        }

        val ibClose = findViewById<ImageButton>(R.id.ibClose)
        ibClose.setOnClick {
            // The dismissal is stored under the current user's id before the event is logged.
            // Removal happens only if the owner supplied a runnable.
            val userId = UserDataManager.getUser().userId
            PrefsHelper.putBoolean(userId, "welroVikCardDismissed", AppSettings2.usersettings.edit(), true)

            AnalyticsTracker.trackEventWithProperty(
                AnalyticsEvent.ACTION_DISCOVER_CARD_DISMISSED,
                "Type",
                "Meals_Saved")
            selfRemovalRunnable?.run()
        }


        // Both animations loop forever, restarting from the first frame. onAttachedToWindow
        // decides which one plays.
        findViewById<LottieAnimationView>(R.id.lottieAnimation).setAnimation("shareable_moment_magic_number_card.json")
        findViewById<LottieAnimationView>(R.id.lottieAnimation).repeatMode =
            LottieDrawable.RESTART
        findViewById<LottieAnimationView>(R.id.lottieAnimation).repeatCount =
            LottieDrawable.INFINITE

        findViewById<LottieAnimationView>(R.id.numbersHasBeenShownAnimation).setAnimation("shareable_moment_banana_hug_card.json")
        findViewById<LottieAnimationView>(R.id.numbersHasBeenShownAnimation).repeatMode =
            LottieDrawable.RESTART
        findViewById<LottieAnimationView>(R.id.numbersHasBeenShownAnimation).repeatCount =
            LottieDrawable.INFINITE

        // Adds this card to the activity's viewActions list through a runnable that holds this
        // view.
        activity.viewActions.add(ViewActionRunnable(this, 8))
    }


    /**
     * The swap uses INVISIBLE rather than GONE, so the first container still takes up layout
     * space.
     */
    fun showNumbersView() {
        findViewById<LinearLayout>(R.id.firstViewContainer).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.secondViewContainer).visibility = View.VISIBLE
    }


    /**
     * Runs on every attach, so the choice follows the current setting each time the card returns
     * to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (appSettings.hasNumbersBeenShown()) {
            showNumbersView()
            findViewById<LottieAnimationView>(R.id.numbersHasBeenShownAnimation).playAnimation()
        } else findViewById<LottieAnimationView>(R.id.lottieAnimation).playAnimation()
    }


    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        // Any row type is stored without a check.
        this.currentRow = discoverRow

        // The close button is only ever made visible here, never hidden, so once shown it stays
        // visible across later binds.
        if (appSettings.isCloseButtonEnabled()) {
            findViewById<ImageButton>(R.id.ibClose).visibility = View.VISIBLE
        }

    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }

}
