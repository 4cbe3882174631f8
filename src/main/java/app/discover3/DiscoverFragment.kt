/*
 * A list card that shows one order, lets the user pick one to five stars and submit them through a
 * RatingBottomSheet, then switches to a read-only post-rating state. setDiscoverRow stores the
 * RatingRow and its order, then calls setup, which branches on order.isRated. A successful submit
 * comes back through callback, which fades the submit button and calls markRated; that writes the
 * score into order and runs setup again. The pending score lives in ratingItem, which the star
 * handlers, the bottom sheet and markRated all share.
 */
package app.discover3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.PurchaseSuccessCallback
import app.discover.rows.DiscoverRow
import app.discover.rows.RatingRow
import app.feedback.reasons.ContactTopic
import app.rating.RatingBottomSheet
import app.prompts.OrderRatingHelper
import app.order.reminder.StarTransitionHelper
import app.order.reminder.StarTransitionHelper.FoodNotFreshPopup
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.AnimatorCallbacks
import app.util.TokenUtil
import app.util.dpToPx
import app.util.formatDateWithYear
import app.util.setOnClick
import app.util.showError
import api.ApiClient
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.activities.tabmorestuff.contactus.model.ContactUsEntryData
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.Rating
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DiscoverFragment(context: Context) :
    DiscoverRowView(context) {

    /**
     * Runs the would-buy-again request off the main thread, and is also handed to
     * RatingBottomSheet.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    companion object {
        const val defaultRating = 0
    }

    /**
     * Holds the user's pending selection. Only overall is written here: setRating sets it, the
     * bottom sheet receives the whole item, and markRated copies overall into the order.
     */
    private val ratingItem = OrderRatingItem(
        Rating(0),
        Rating(0),
        Rating(0)
    )

    /**
     * Set only by setDiscoverRow when it gets a RatingRow; the bucket getter throws while it is
     * still null.
     */
    private var _bucket: DiscoverRow? = null

    /**
     * Run by the close button; while it is null, tapping close does nothing.
     */
    private var selfRemovalRunnable: Runnable? = null

    /** Shows the would-buy-again question after a good rating and wires its answers. */
    fun showWouldBuyAgainButtons() {
        findViewById<RelativeLayout>(R.id.wouldBuyAgainLayout).visibility = View.VISIBLE
        initWouldBuyAgainButtons()
        animateWouldBuyAgain()
    }

    fun animateWouldBuyAgain() {
        // The pre-answer title fades out while the icon and post-answer title fade in and slide up
        // 8 dp after a 350 ms delay.
        findViewById<TextView>(R.id.wouldBuyAgainTitle).animate().alpha(0F).setDuration(350L)
        findViewById<ImageView>(R.id.wouldBuyAgainIcon).run {
            alpha = 0F
            translationY = dpToPx(8).toFloat()
            visibility = View.VISIBLE
            animate().alpha(1F).setDuration(350).startDelay = 350
            animate().translationYBy(-translationY).setDuration(350).startDelay = 350
        }
        findViewById<TextView>(R.id.wouldBuyAgainTitlePost).run {
            alpha = 0F
            translationY = dpToPx(8).toFloat()
            visibility = View.VISIBLE
            animate().alpha(1F).setDuration(350).startDelay = 350
            animate().translationYBy(-translationY).setDuration(350).startDelay = 350
        }
        // About 1300 ms later, after the fades have finished, both answer buttons are made
        // clickable again; the safe calls tolerate missing views.
        Handler().postDelayed({
            findViewById<TextView>(R.id.wouldBuyAgainPositiveBtn)?.run {
                isClickable = true
            }
            findViewById<TextView>(R.id.wouldBuyAgainNegativeBtn)?.run {
                isClickable = true
            }
        }, 1300)
    }

    private fun setup(order: Order) {
        findViewById<TextView>(R.id.storeName).text = order.storeNameAndBranch
        // The collected-date line is shown only when the pickup interval has a start; otherwise it
        // is removed from the layout.
        if (order.pickupInterval?.intervalStart != null) {
            findViewById<TextView>(R.id.collectedInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.collectedInfo).text = String.format(
                context.getString(R.string.discover_bucket_rating),
                context.formatDateWithYear(order.pickupInterval?.intervalStart)
            )
        } else {
            findViewById<TextView>(R.id.collectedInfo).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.closeBtn).setOnClick {
            selfRemovalRunnable?.run()
        }
        // An unrated order gets live stars and a visible submit button. Everything after this
        // branch runs only for rated orders.
        if (!order.isRated) {
            findViewById<Button>(R.id.btnSubmit).alpha = 1f
            findViewById<Button>(R.id.btnSubmit).visibility = View.VISIBLE
            starViews.forEach { it.setOnClick { onStarClicked(it) } }

            findViewById<Button>(R.id.btnSubmit).setOnClick {
                OrderRatingHelper.getInstance(context).trigger()
                val activity = FragmentComponentManager.findActivity(context) as Activity
                // Stars are locked while the sheet submits; callback unlocks them again if the
                // submit fails.
                starViews.forEach {
                    it.isClickable = false
                }

                // A score of 4 or 5 opens the sheet with true, and 1 to 3 opens it with false. For
                // example, three stars goes to the else branch.
                if (ratingItem.overall.score >= 4) {
                    RatingBottomSheet(
                        activity,
                        order,
                        ratingItem,
                        scope,
                        callback,
                        true, source = "Discover"
                    ).show()
                    Handler().postDelayed(
                        PurchaseSuccessCallback(this@DiscoverFragment, 14),
                        500
                    )
                } else {
                    RatingBottomSheet(
                        activity,
                        order,
                        ratingItem,
                        scope,
                        callback,
                        false, source = "Discover"
                    ).show()
                }
            }
            // The in-app review info is requested early so it is ready when onReviewPrompt fires.
            // If the request fails, reviewInfo stays null and the prompt is skipped.
            manager = ReviewManagerFactory.create(context)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener {
                if (it.isSuccessful) {
                    reviewInfo = it.result
                }
            }
            // An unrated card only shows the rating controls
            return
        } else {
            // A rated order repaints its saved score. For example, a rating of 2 selects indices 0
            // and 1, and the other stars keep their current background.
            order.overallRating!!.run {
                if (this > 0) {
                    for (i in 0..(this - 1)) {
                        starViews[i].setBackgroundResource(R.drawable.star_selected)
                    }
                }

                starViews.forEach {
                    it.isClickable = false
                }

                findViewById<Button>(R.id.btnSubmit).visibility = View.GONE
                findViewById<TextView>(R.id.title).text =
                    context.getString(R.string.order_rating_overall_post_rating)

                // Low scores of 3 or below get a helper text and a button that opens the contact
                // screen with a bad-order topic.
                if (order.overallRating!! <= 3) {
                    findViewById<TextView>(R.id.ratingHelperText).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btnNegative).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btnNegative).setOnClick {
                        // The contact screen opens from the Activity the card's context wraps.
                        val activity = FragmentComponentManager.findActivity(context)
                        // The contact screen only opens if the context resolves to an Activity; it
                        // starts with request code 1000 and a right-to-left slide.
                        if (activity is Activity) {
                            val data = ContactUsEntryData(
                                ContactTopic.BAD_ORDER_EXPERIENCE, true,
                                order,
                                true, "order"
                            )
                            val intent = Intent(activity, ContactUsActivity::class.java)
                            intent.putExtra("entryData", data)
                            activity.startActivityForResult(intent, 1000)
                            activity.overridePendingTransition(
                                R.anim.slide_in_from_right_to_left,
                                R.anim.slide_out_from_right_to_left
                            )
                        }
                    }
                } else {
                    // High scores hide the helper text and add 24 dp of bottom padding to the
                    // content instead.
                    findViewById<TextView>(R.id.ratingHelperText).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.contentLayout).setPadding(
                        0,
                        0,
                        0,
                        dpToPx(24)
                    )
                }
            }
        }

        // Only rated orders reach this line. The question appears, without animation, when the
        // score is 4 or more and no answer is stored yet.
        if (order.wouldBuyAgain == null && order.overallRating!! >= 4) {
            findViewById<RelativeLayout>(R.id.wouldBuyAgainLayout).visibility = View.VISIBLE
            initWouldBuyAgainButtons()
        }
    }

    /**
     * Assigned by setDiscoverRow before setup runs. postWouldBuyAgain and markRated read and write
     * it, so neither may run before a RatingRow is set.
     */
    lateinit var order: Order

    fun initWouldBuyAgainButtons() {
        findViewById<TextView>(R.id.wouldBuyAgainPositiveBtn).apply {
            isClickable = true
            isFocusable = true
            setOnClickListener { postWouldBuyAgain(true) }
        }

        findViewById<TextView>(R.id.wouldBuyAgainNegativeBtn).apply {
            isClickable = true
            isFocusable = true
            setOnClickListener { postWouldBuyAgain(false) }
        }
    }

    /**
     * Both buttons are disabled before the request, so one tap sends one answer.
     */
    fun postWouldBuyAgain(answer: Boolean) {
        findViewById<TextView>(R.id.wouldBuyAgainNegativeBtn)?.isClickable = false
        findViewById<TextView>(R.id.wouldBuyAgainPositiveBtn)?.isClickable = false
        scope.launch {
            // The first exception skips the analytics event and the local update and goes to
            // showError.
            kotlin.runCatching {
                TokenUtil.invoke {
                    ApiClient.getInstance().service.markWouldBuyAgain(
                        orderId = order.orderId,
                        wouldBuyAgainRequest = WouldBuyAgainRequest(answer)
                    )
                }
                AnalyticsTracker.trackEventWithProperty(
                    AnalyticsEvent.ACTION_WOULD_BUY_AGAIN,
                    "Answer",
                    answer
                )
                // The answer is stored locally only after the server call succeeds, so a later
                // setup does not show the question again.
                order.wouldBuyAgain = answer
            }.onFailure {
                context.showError(it)
            }
        }
    }

    /**
     * Holds the stars in order one to five, so index i is star i + 1; setRating and setup both
     * rely on this order.
     */
    @JvmField
    val starViews: ArrayList<View>

    /**
     * Moved down together when the taller post-rating title replaces the title.
     */
    val translatedViews: List<View>
        get() = starViews

    private fun setRating(rating: Int) {
        ratingItem.overall.score = rating
        if (rating > 0) {
            // Light up the selected stars one after another
            for (i in 0..(rating - 1)) {
                // Each selected star gets its own delayed runnable. Star index 0 starts at 110 ms
                // and index 4 at 150 ms, which staggers them by 10 ms.
                Handler().postDelayed(StarAnimationRunnable(i, this), (100 + (i + 1) * 10).toLong())
            }
        }

        // Stars above the chosen score are cleared. For rating 3 with five stars, indices 3 and 4
        // are deselected.
        starViews.size.run {
            for (index in rating..(this - 1)) {
                starViews[index].setBackgroundResource(R.drawable.star_deselected)
            }
        }
        // The submit button is enabled by the first star choice.
        if (!findViewById<Button>(R.id.btnSubmit).isEnabled) {
            findViewById<Button>(R.id.btnSubmit).isEnabled = true
        }
    }

    /**
     * Called after a successful submit; it turns the pending score into the saved rating and
     * redraws the card in its rated state.
     */
    fun markRated() {
        order.isRated = true
        order.overallRating = ratingItem.overall.score
        setup(order)
    }

    val bucket: DiscoverRow
        get() = _bucket!!

    lateinit var manager: ReviewManager
    @JvmField var reviewInfo: ReviewInfo? = null

    /**
     * Receives results from the rating sheet. On success it fades the submit button over 500 ms
     * and calls markRated when the fade ends. On failure it unlocks the stars and the submit
     * button.
     */
    private val callback = object : StarTransitionHelper.RatingListener {
        override fun onSubmitResult(success: Boolean, priceTooSteepWarning: Boolean) {
            if (success) {
                if (priceTooSteepWarning)
                    // A true priceTooSteepWarning also shows the food-not-fresh popup before the
                    // fade.
                    FoodNotFreshPopup.showFoodNotFreshPopup(FragmentComponentManager.findActivity(context), this@DiscoverFragment)
                val animator = findViewById<Button>(R.id.btnSubmit).animate().alpha(0f).setDuration(500)
                val listener = AnimatorCallbacks()
                listener.onEnd = io.reactivex.functions.Consumer { markRated() }
                animator.setListener(listener)
            } else {
                starViews.forEach {
                    it.isClickable = true
                }
                findViewById<Button>(R.id.btnSubmit).isEnabled = true
            }
        }

        override fun onReviewPrompt(show: Boolean) {
            // reviewInfo is only set by the listener on manager's request, so a non-null value
            // means manager is initialised.
            if (show && reviewInfo != null) {
                manager.launchReviewFlow(
                    FragmentComponentManager.findActivity(context) as Activity,
                    this@DiscoverFragment.reviewInfo!!
                )
            }
        }
    }

    private fun onStarClicked(v: View) {
        // Any view other than the five stars leaves the rating unchanged.
        val rating = when (v.id) {
            R.id.starOne -> 1
            R.id.starTwo -> 2
            R.id.starThree -> 3
            R.id.starFour -> 4
            R.id.starFive -> 5
            else -> return
        }
        setRating(rating)
    }

    init {
        // Inflates the rating layout into this view and makes it fill the list's width while
        // wrapping its content height.
        inflate(context, R.layout.discover_rating, this)
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        )
        starViews = arrayListOf<View>(
            findViewById<ImageView>(R.id.starOne),
            findViewById<ImageView>(R.id.starTwo),
            findViewById<ImageView>(R.id.starThree),
            findViewById<ImageView>(R.id.starFour),
            findViewById<ImageView>(R.id.starFive)
        )
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        // Other row types are ignored, which leaves bucket and order unset.
        if (discoverRow !is RatingRow) return
        _bucket = discoverRow
        order = discoverRow.order
        setup(order)
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }

}
