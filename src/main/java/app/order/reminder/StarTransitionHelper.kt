/*
 * Order card that lets the user rate an order with five stars, submit through a rating bottom
 * sheet, and later answer a would-buy-again question. bindOrder picks one of two states: an
 * unrated order wires star and submit clicks and requests Play in-app review info, while a rated
 * order shows its stored stars read-only. The sheet reports back through RatingListener. A failed
 * submit unlocks the stars again, and a successful one fades out submit and registers
 * RatingLayoutListener to shift the views. ratingItem.overall.score is written by star clicks and
 * read at submit time.
 */
package app.order.reminder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.prompts.OrderRatingHelper
import app.rating.MaxWidthLinearLayout
import app.rating.RatingBottomSheet
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.AnimatorCallbacks
import app.util.DimensionUtils
import app.util.TokenUtil
import app.util.fadeTo
import app.util.isHttpStatus
import app.util.setOnClick
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.Rating
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.android.synthetic.main.food_not_fresh_popup.view.*
import kotlinx.android.synthetic.main.order_rating_module_view.view.*
import kotlinx.coroutines.CoroutineScope
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class StarTransitionHelper(context: Context, private val scope: CoroutineScope) : OrderCardView(context) {
    /**
     * All three scores start at DEFAULT_RATING (0); only the overall score is changed by star
     * clicks here.
     */
    val ratingItem = OrderRatingItem(Rating(DEFAULT_RATING), Rating(DEFAULT_RATING), Rating(DEFAULT_RATING))
    /**
     * Kept in order one to five, so index i stands for score i + 1; setRating relies on this
     * order.
     */
    val starViews: ArrayList<View>
    private val ratingListener: RatingListener
    /**
     * Passed unchanged to every RatingBottomSheet this card opens.
     */
    internal var justRedeemed = false
    /**
     * Set only in bindOrder for unrated orders, and read only when reviewInfo is non-null, which
     * can only happen after this is set.
     */
    lateinit var manager: ReviewManager

    /**
     * Stays null until the review flow request succeeds, and until then review prompts are
     * skipped.
     */
    private var reviewInfo: ReviewInfo? = null

    init {
        // Inflate before building starViews, because the synthetic star references resolve against
        // this layout.
        View.inflate(context, R.layout.order_rating_module_view, this)
        this.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        starViews = arrayListOf<View>(starOne, starTwo, starThree, starFour, starFive)

        ratingListener = object : RatingListener {
            override fun onSubmitResult(success: Boolean, explainer: Boolean) {
                if (success) {
                    // order!! relies on bindOrder having run, since the sheet is opened only from
                    // the submit click wired there.
                    if (explainer && order!!.canShowBestBeforeExplainer) {
                        FoodNotFreshPopup.showFoodNotFreshPopup(context, this@StarTransitionHelper)
                    }

                    // The button is hidden only when the fade ends, and the layout listener is
                    // added after that. The next layout pass it sees therefore already lacks the
                    // button.
                    btnSubmit.animate().alpha(0f).setDuration(500L).setListener(
                        AnimatorCallbacks().apply {
                            onEnd = Consumer {
                                btnSubmit.visibility = View.GONE
                                viewTreeObserver.addOnGlobalLayoutListener(
                                    RatingLayoutListener(this@StarTransitionHelper, this@StarTransitionHelper)
                                )
                            }
                        }
                    )
                } else {
                    // Undo the lock taken in the submit click so the user can pick a score again
                    // and retry.
                    for (view in starViews) {
                        view.isClickable = true
                    }
                    btnSubmit.isEnabled = true
                }
            }

            override fun onReviewPrompt(show: Boolean) {
                // The review flow launches only when the sheet asks for it and review info has
                // arrived.
                if (show) {
                    reviewInfo?.let {
                        manager.launchReviewFlow((context as Activity), it)
                    }
                }
            }
        }
    }


    private fun onStarClick(view: View) {
        // An unknown view id returns early and leaves the score unchanged.
        val rating = when (view.id) {
            R.id.starOne -> 1
            R.id.starTwo -> 2
            R.id.starThree -> 3
            R.id.starFour -> 4
            R.id.starFive -> 5
            else -> return
        }
        setRating(rating)
    }

    /**
     * Stars below the score light up one by one after 100 + 10 × (index + 1) ms, so a score of 3
     * lights them at 110, 120 and 130 ms. Stars from the score upward are cleared at once, so a
     * score of 0 clears all five.
     */
    private fun setRating(rating: Int) {
        ratingItem.overall.score = rating

        if (rating > 0) {
            for (starStep in 0 until rating) {
                Handler().postDelayed({
                    starViews[starStep].setBackgroundResource(R.drawable.star_selected)
                }, 100L + 10L * (starStep + 1))
            }
        }

        for (starStep in rating until starViews.size) {
            starViews[starStep].setBackgroundResource(R.drawable.star_deselected)
        }

        // Choosing any star makes submit available.
        if (!btnSubmit.isEnabled) {
            btnSubmit.isEnabled = true
        }
    }

    /** Lights the stars of the chosen score again, one after another. */
    fun startStarAnimation() = setRating(ratingItem.overall.score)

    override fun bindOrder(order: Order) {
        this.order = order
        // Unrated orders get interactive stars; rated orders only display their stored result.
        if (!order.isRated) {
            for (view in starViews) {
                view.setOnClick { onStarClick(it) }
            }

            btnSubmit.setOnClick {
                // The shared helper is created lazily before prepare is called on it.
                if (OrderRatingHelper.instance == null) {
                    OrderRatingHelper.instance = OrderRatingHelper(context, null)
                }
                OrderRatingHelper.instance!!.prepare()

                // Stars stay locked while the sheet is open; onSubmitResult(false) unlocks them.
                for (view in starViews) {
                    view.isClickable = false
                }

                // A score of 4 or 5 opens the sheet with the flag set to true and disables submit
                // after 500 ms. Lower scores pass false and leave submit enabled.
                if (ratingItem.overall.score >= 4) {
                    RatingBottomSheet((context as OrderActivity), order, ratingItem, scope, ratingListener, true, justRedeemed, "Order").show()

                    Handler().postDelayed({
                        btnSubmit.isEnabled = false
                    }, 500L)
                } else {
                    RatingBottomSheet((context as OrderActivity), order, ratingItem, scope, ratingListener, false, justRedeemed, "Order").show()
                }
            }

            // Review info is requested in advance so it may be ready by the time onReviewPrompt
            // fires.
            manager = ReviewManagerFactory.create(context)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener {
                if (it.isSuccessful) {
                    reviewInfo = it.result
                }
            }
        } else {
            // A rated order is expected to carry overallRating; !! throws if it is null.
            order.overallRating!!.let {
                if (it > 0) {
                    for (starStep in 0 until it) {
                        starViews[starStep].setBackgroundResource(R.drawable.star_selected)
                    }
                }
            }

            for (view in starViews) {
                view.isClickable = false
            }

            btnSubmit.visibility = View.GONE

            title.text = context.getString(R.string.order_rating_overall_post_rating)

            // A score of 3 or less shows the helper text and the contact button. Higher scores
            // hide the helper and add 24 dp of bottom padding instead.
            if (order.overallRating!! <= 3) {
                ratingHelperText.visibility = View.VISIBLE
                btnNegative.visibility = View.VISIBLE
                btnNegative.setOnClick {
                    (context as OrderActivity).openContactUs()
                }
            } else {
                ratingHelperText.visibility = View.GONE
                contentLayout.setPadding(0, 0, 0, DimensionUtils.dp(24))
            }

            // The prompt appears only while the question is unanswered and the score is at least
            // GOOD_FOOD_RATING (4).
            if (order.wouldBuyAgain == null && order.overallRating!! >= GOOD_FOOD_RATING) {
                wouldBuyAgainLayout.visibility = View.VISIBLE

                setupWouldBuyAgainButtons()
            }
        }
    }

    /**
     * The title fades out over 350 ms. The icon and the post title start invisible and 8 dp lower,
     * then after a 350 ms delay they rise and fade in over 350 ms. The whole layout is hidden at
     * 350 + 350 + 600 = 1300 ms.
     */
    fun showWouldBuyAgain() {
        wouldBuyAgainTitle.fadeTo(0f, WOULD_BUY_AGAIN_FADE_OUT_MS)

        wouldBuyAgainIcon.alpha = 0f
        wouldBuyAgainIcon.translationY = DimensionUtils.dp(8).toFloat()
        wouldBuyAgainIcon.visibility = View.VISIBLE
        wouldBuyAgainIcon.animate().alpha(1f).setDuration(WOULD_BUY_AGAIN_ANIMATION_MS).setStartDelay(WOULD_BUY_AGAIN_FADE_OUT_MS)
        // Moving by the negated offset brings the view back to a translationY of 0.
        wouldBuyAgainIcon.animate().translationYBy(-wouldBuyAgainIcon.translationY).setDuration(WOULD_BUY_AGAIN_ANIMATION_MS).setStartDelay(WOULD_BUY_AGAIN_FADE_OUT_MS)

        wouldBuyAgainTitlePost.alpha = 0f
        wouldBuyAgainTitlePost.translationY = DimensionUtils.dp(8).toFloat()
        wouldBuyAgainTitlePost.visibility = View.VISIBLE
        wouldBuyAgainTitlePost.animate().alpha(1f).setDuration(WOULD_BUY_AGAIN_ANIMATION_MS).setStartDelay(WOULD_BUY_AGAIN_FADE_OUT_MS)
        wouldBuyAgainTitlePost.animate().translationYBy(-wouldBuyAgainTitlePost.translationY).setDuration(WOULD_BUY_AGAIN_ANIMATION_MS).setStartDelay(WOULD_BUY_AGAIN_FADE_OUT_MS)

        Handler().postDelayed({ wouldBuyAgainLayout.visibility = View.GONE }, WOULD_BUY_AGAIN_FADE_OUT_MS + WOULD_BUY_AGAIN_ANIMATION_MS + WOULD_BUY_AGAIN_STEP_MS)
    }

    fun postWouldBuyAgain(value: Boolean) {
        // Both answers are locked at once so only one request is sent per tap.
        wouldBuyAgainNegativeBtn?.isClickable = false
        wouldBuyAgainPositiveBtn?.isClickable = false

        scope.launch {
            try {
                // The token is checked before the first call so that call starts with a valid
                // session.
                TokenUtil.validateToken()
                try {
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    ApiClient.instance!!.service.markWouldBuyAgain(
                        order!!.orderId,
                        WouldBuyAgainRequest(value)
                    )
                } catch (exception: Exception) {
                    // On an expired session, retry once after the session has been refreshed
                    if (!exception.isHttpStatus(401) || !TokenUtil.refreshToken()) {
                        // Anything other than a 401, or a refresh that fails, goes to the outer
                        // catch.
                        throw exception
                    }
                    if (ApiClient.instance == null) {
                        ApiClient.instance = ApiClient(true, true)
                    }
                    ApiClient.instance!!.service.markWouldBuyAgain(
                        order!!.orderId,
                        WouldBuyAgainRequest(value)
                    )
                }

                // Tracking and the thank-you animation run only after one of the two calls
                // succeeds.
                AnalyticsTracker.trackEventWithProperty(AnalyticsEvent.ACTION_WOULD_BUY_AGAIN, "Answer", value)
                showWouldBuyAgain()
            } catch (throwable: Throwable) {
                // Every failure, including a rethrown one, ends up in the error display.
                DimensionUtils.showError(context, throwable)
            }
        }
    }

    /**
     * Both answers become clickable and focusable again, each posting its own value.
     */
    private fun setupWouldBuyAgainButtons() {
        wouldBuyAgainPositiveBtn.isClickable = true
        wouldBuyAgainPositiveBtn.isFocusable = true
        wouldBuyAgainPositiveBtn.setOnClickListener { postWouldBuyAgain(true) }

        wouldBuyAgainNegativeBtn.isClickable = true
        wouldBuyAgainNegativeBtn.isFocusable = true
        wouldBuyAgainNegativeBtn.setOnClickListener { postWouldBuyAgain(false) }
    }

    /**
     * success false unlocks the stars for a retry; explainer asks for the best-before popup when
     * the order allows it.
     */
    interface RatingListener {
        fun onSubmitResult(success: Boolean, explainer: Boolean)
        fun onReviewPrompt(show: Boolean)
    }

    object FoodNotFreshPopup {
        fun showFoodNotFreshPopup(context: Context, rootView: View) {
            val wrapper = MaxWidthLinearLayout(context)

            val point = Point()
            (context as Activity).windowManager.defaultDisplay.getSize(point)

            // The width is the screen minus 16 dp on each side, capped at 400 dp. A 360 dp screen
            // gives 328 dp, and a 600 dp screen gives 400 dp. The height minus 32 dp is the
            // inflate limit.
            val sizeBetween16Dp = point.x - DimensionUtils.dp(32)
            val defaultHeight = point.y - DimensionUtils.dp(32)

            val popupWidth = if ((sizeBetween16Dp) > DimensionUtils.dp(400)) {
                DimensionUtils.dp(400)
            } else {
                (sizeBetween16Dp)
            }

            wrapper.inflateWithMaxWidth(defaultHeight, R.layout.food_not_fresh_popup)
            val window = PopupWindow(wrapper, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true)

            val btnClose = wrapper.btnPositive
            btnClose.setOnClickListener {
                window.dismiss()
            }
            window.showAtLocation(rootView, Gravity.CENTER, 0, 0)
            DimensionUtils.adjustPopup(window)

            // This is tracked every time the popup is shown.
            AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_EXPIRY_DATES_PROMPT)
        }
    }

    companion object {
        /**
         * This is the starting score for all three ratings, and 0 leaves every star unlit.
         */
        const val DEFAULT_RATING = 0
        private const val GOOD_FOOD_RATING = 4
        private const val WOULD_BUY_AGAIN_FADE_OUT_MS = 350L
        private const val WOULD_BUY_AGAIN_ANIMATION_MS = 350L
        private const val WOULD_BUY_AGAIN_STEP_MS = 600L
    }
}
