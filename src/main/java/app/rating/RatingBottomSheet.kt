/*
 * Runs a multi-step bottom sheet for rating an order: an intro, a star row for content and then
 * one for service, a single-choice reason list for low scores, a free-text bag contents field, and
 * a final submit. showNextStep works as the state machine. Each branch writes the next value of
 * the private step counter, then rebuilds texts, click handlers and visible views. Many branches
 * wait for the next global layout, measure, and animate the root height from rootHeight to
 * targetHeight before fading views in. Star clicks write into orderRating according to step, and
 * submitRating sends orderRating from the supplied scope, then reports to the listener, analytics
 * and the activity result on the main dispatcher.
 */
package app.rating

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import anim.animateViewsIn
import androidx.core.view.doOnNextLayout
import api.ApiClient
import appdata.RatingReason
import com.app.tgtg.R
import com.app.tgtg.databinding.OrderRatingBottomSheetBinding
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huawei.hms.framework.common.ContextCompat
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.order.reminder.StarTransitionHelper.RatingListener
import app.rating.HappyRatingItemView as ContentReasonView
import app.rating.ReasonChooserView as ReasonView
import steps.StepIndex
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.util.AnimatorCallbacks
import app.util.DimensionUtils
import app.util.TokenUtil
import app.util.isHttpStatus
import app.util.isNotNullOrEmpty
import app.util.setOnClick
import java.net.HttpURLConnection

/**
 * isPositiveOnly replaces the star steps with a multi-select list of positive reasons.
 * returnResultOnly picks which result code submitRating sets on the activity. source, when
 * non-empty, is added to the analytics event. orderRating is public and gets mutated in place by
 * star clicks and by submitRating.
 */
class RatingBottomSheet(
    private val activity: Activity,
    private val order: Order,
    val orderRating: OrderRatingItem,
    private val scope: CoroutineScope,
    private val listener: RatingListener,
    private val isPositiveOnly: Boolean,
    private val returnResultOnly: Boolean = false,
    private val source: String? = null
    ) : BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme) {

    /**
     * The static wrappers let Java callers reach the private animateHeight and handleStarClick
     * through an explicit sheet instance.
     */
    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun animateHeight(sheet: RatingBottomSheet, startHeight: Int, endHeight: Int, onEnd: () -> Unit) =
            sheet.animateHeight(startHeight, endHeight, onEnd)

        @JvmStatic
        fun handleStarClick(sheet: RatingBottomSheet, v: View, onDone: () -> Unit) = sheet.handleStarClick(v, onDone)
    }

    /**
     * Display order of the content reasons that showReasons builds when the content score is below
     * 4.
     */
    val contentReasons = arrayListOf(
        RatingReason.CONTENT_NOTHING_IN_PARTICULAR,
        RatingReason.CONTENT_NOT_ENOUGH_FOOD,
        RatingReason.CONTENT_NOT_ENOUGH_VARIETY,
        RatingReason.CONTENT_NOT_FRESH,
        RatingReason.CONTENT_BAD_TASTE,
        RatingReason.CONTENT_EXPECTED_SOMETHING_ELSE,
        RatingReason.CONTENT_OTHER_REASON
    )

    /**
     * Display order of the service reasons that showReasons builds when the service score is below
     * 4.
     */
    val serviceReasons = arrayListOf(
        RatingReason.STOREEXPERIENCE_NOTHING_IN_PARTICULAR,
        RatingReason.STOREEXPERIENCE_UNTRAINED_STAFF,
        RatingReason.STOREEXPERIENCE_FELT_UNWELCOME,
        RatingReason.STOREEXPERIENCE_SWIPING_CONFUSION,
        RatingReason.STOREEXPERIENCE_LONG_WAIT,
        RatingReason.STOREEXPERIENCE_BAD_PACKING,
        RatingReason.STOREEXPERIENCE_OTHER_REASON,
    )

    /**
     * Shown only in the positive-only flow, where rows toggle independently instead of being
     * single-choice.
     */
    private val positiveReasons = arrayListOf(
        RatingReason.GOOD_RATING_REASON_GREAT_VALUE,
        RatingReason.GOOD_RATING_REASON_GREAT_AMOUNT,
        RatingReason.GOOD_RATING_REASON_DELICIOUS_FOOD,
        RatingReason.GOOD_RATING_REASON_FRIENDLY_STAFF,
        RatingReason.GOOD_RATING_REASON_GREAT_VARIETY,
        RatingReason.GOOD_RATING_REASON_QUICK_COLLECTION
    )

    /**
     * Padding added on top of the measured heights when shrinking for the service stars and when
     * showing bag contents.
     */
    private val extraPaddingPx = DimensionUtils.dpToPx(32)

    /**
     * Inflated once at construction and set as the content view in init, so every step reuses and
     * mutates the same views.
     */
    @JvmField
    val binding: OrderRatingBottomSheetBinding =
        OrderRatingBottomSheetBinding.inflate(layoutInflater)
    /**
     * Current position in the flow. showNextStep and setStarRating both read it through
     * StepIndex.ordinalOf, so the value a branch writes also decides which score later star clicks
     * set.
     */
    private var step = 1

    /**
     * Index i is star i+1; setStarRating relies on this order to fill indexes 0 until rating and
     * clear the rest.
     */
    val starViews: ArrayList<ImageView> = arrayListOf(
        binding.starOne,
        binding.starTwo,
        binding.starThree,
        binding.starFour,
        binding.starFive
    )

    /**
     * Holds analyticsKey strings of the chosen positive reasons, added or removed by row clicks
     * and sent as Positive_Feedback only when non-empty.
     */
    private val positiveFeedbackLazy = lazy { arrayListOf<String>() }
    val positiveFeedbackList: ArrayList<String> by positiveFeedbackLazy
    /**
     * Null means no reason was picked. CONTENT_NOT_FRESH is also reported to the listener on
     * submit.
     */
    private var selectedContentReason: RatingReason? = null
    private var selectedServiceReason: RatingReason? = null

    /**
     * Assigned in init from the parent of binding.root, which only exists after setContentView has
     * run.
     */
    private val behavior: BottomSheetBehavior<View>

    /**
     * rootHeight is the root's height captured before a step changes the views, and is the
     * animation start. targetHeight is the computed end height.
     */
    var rootHeight: Int = 0
    var targetHeight: Int = 0

    init {
        // Must run before BottomSheetBehavior.from, because the sheet container only becomes the
        // root's parent here.
        setContentView(binding.root)
        window?.attributes?.windowAnimations = R.style.DialogAnimation

        // Reports a non-submitted result before closing. The positive-only branch later replaces
        // this handler with a plain dismiss.
        binding.ivClose.setOnClick {
            listener.onSubmitResult(false, false)
            dismiss()
        }

        // Initial handler only; the positive-only branch and showBagContents replace it.
        binding.btnPositive.setOnClick { showNextStep() }

        // Submits with analytics and result, then dismisses at once; submitRating only launches a
        // coroutine, so dismissal does not wait for the request.
        binding.btnNegative.setOnClick {
            submitRating(true)
            dismiss()
        }

        behavior = BottomSheetBehavior.from(binding.root.parent as View)

        val behavior2 = behavior
        // Any state change is pushed back to expanded, so dragging cannot leave the sheet
        // collapsed or hidden.
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                behavior2.state = BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Not needed
            }
        })
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_RATING_ELABORATED)
        // Runs the first branch with step at its initial value of 1.
        showNextStep()
    }

    /**
     * Each animation frame writes the height into the root's layout params and reassigns them so
     * the new height takes effect. onEnd is wrapped in an RxJava Consumer on AnimatorCallbacks and
     * runs when the 400 ms animator ends.
     */
    private fun animateHeight(startHeight: Int, endHeight: Int, onEnd: () -> Unit) {
        ValueAnimator.ofInt(startHeight, endHeight).apply {
            addUpdateListener {
                val h = it.animatedValue as Int
                val lp = binding.root.layoutParams
                lp.height = h
                binding.root.layoutParams = lp
            }
            val callbacks = AnimatorCallbacks()
            callbacks.onEnd = Consumer { onEnd() }
            addListener(callbacks)
            duration = 400
            start()
        }
    }

    /**
     * Maps the clicked star id to a score of 1 to 5. An id not listed here is ignored and onDone
     * is never called.
     */
    private fun handleStarClick(v: View, onDone: () -> Unit) {
        when (v.id) {
            R.id.starFive -> setStarRating(5, onDone)
            R.id.starFour -> setStarRating(4, onDone)
            R.id.starOne -> setStarRating(1, onDone)
            R.id.starThree -> setStarRating(3, onDone)
            R.id.starTwo -> setStarRating(2, onDone)
        }
    }

    /**
     * Branches are chosen by StepIndex.ordinalOf(step), and every branch sets step first. This
     * means a branch that calls showNextStep again, or a handler it installs, lands in a later
     * branch.
     */
    fun showNextStep() {
        when (StepIndex.ordinalOf(step)) {
            0 -> {
                if (isPositiveOnly) {
                    // Jumps the counter to 7, skipping the intro and both star steps.
                    step = 7
                    val reasons = positiveReasons
                    // Captured before hiding the stars so the height animation starts from the
                    // sheet's current size.
                    rootHeight = binding.root.height
                    hideStars()

                    val viewsToAnimate = listOf(
                        binding.scrollViewForList,
                        binding.btnPositive,
                        binding.bottomSpace,
                        binding.ivClose
                    )

                    // Rows are appended without clearing reasonsList. Each click toggles the
                    // reason's analyticsKey in positiveFeedbackList, so a second click removes it
                    // again.
                    for (reason in reasons) {
                        val rowView = ContentReasonView(context)
                        rowView.reason = reason
                        binding.reasonsList.addView(rowView)
                        rowView.setOnClickListener { v: View ->
                            rowView.isSelected = true

                            // Toggle: add or remove reason from positiveFeedbackList
                            if (!positiveFeedbackList.contains(rowView.reason!!.analyticsKey)) {
                                positiveFeedbackList.add(rowView.reason!!.analyticsKey)
                            } else {
                                positiveFeedbackList.remove(rowView.reason!!.analyticsKey)
                            }
                        }
                    }

                    binding.title.text =
                        context.getString(R.string.order_rating_bottomsheet_positive_feedback_title)
                    binding.bodyText.text =
                        context.getString(R.string.order_rating_bottomsheet_positive_feedback_body_text)

                    binding.btnPositive.text = context.getString(R.string.order_rating_bottomsheet_btn_next)
                    // Moves to bag contents with step 8, the same value the other branches set
                    // before showBagContents.
                    binding.btnPositive.setOnClick {
                        step = 8
                        showBagContents()
                    }
                    // Replaces the close handler from init, so closing here does not call
                    // listener.onSubmitResult.
                    binding.ivClose.setOnClick {
                        dismiss()
                    }

                    // Lower bound for the sheet in this flow. Example: measured views plus
                    // rootHeight of 500dp worth of pixels becomes 540dp, then 556dp once the extra
                    // 16dp is added.
                    val maxMinHeight = DimensionUtils.dpToPx(540)

                    DimensionUtils.prepareForMeasure(viewsToAnimate)

                    binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removes itself first so the measuring and animation run once, on the
                            // first layout after the views change.
                            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            // Calculate height of the shown views
                            val calculatedHeight =
                                DimensionUtils.totalHeight(viewsToAnimate) + rootHeight

                            // Enforce a minimum content height (accounting for margins)
                            targetHeight = if (calculatedHeight < maxMinHeight) {
                                maxMinHeight
                            } else {
                                calculatedHeight
                            }
                            // Added after the clamp, so the minimum case also gets the extra 16dp.
                            targetHeight += DimensionUtils.dpToPx(16)

                            // Step 1: animate root view height
                            animateHeight(rootHeight, targetHeight) {
                                // Step 2: after animation ends, fade in views from bottom
                                animateViewsIn(viewsToAnimate)
                            }
                        }
                    })

                } else {
                    // Normal flow: shows the intro text and buttons. btnPositive then calls
                    // showNextStep for the star setup.
                    step = 2
                    val viewsToAnimate = listOf(
                        binding.title,
                        binding.bodyText,
                        binding.btnPositive,
                        binding.btnNegative
                    )

                    binding.title.text =
                        context.getString(R.string.order_rating_bottomsheet_title_intro)
                    binding.bodyText.text =
                        context.getString(R.string.order_rating_bottomsheet_description_intro)

                    animateViewsIn(viewsToAnimate)
                }

            }
            // Star handlers are attached only after the next layout. Each click sets a score and
            // calls showNextStep again.
            1 -> {
                step = 3
                binding.root.doOnNextLayout {
                    for (starView in starViews) {
                        starView.setOnClick { view ->
                            handleStarClick(view) { showNextStep() }
                        }
                    }
                }
            }
            2 -> {
                step = 4
                // Guards showReasons so the reason list is built once, whether triggered here or
                // by a later star click.
                var positiveButtonPressed = false
                // Sends the rating so far without the analytics event. A service score still at 0
                // is filled from the overall score before sending.
                submitRating(false)
                binding.btnPositive.text =
                    context.getString(R.string.order_rating_bottomsheet_btn_next)

                for (starView in starViews) {
                    // Replaces the star handlers so further clicks only change the content score.
                    // The list appears the first time the score drops below 4.
                    starView.setOnClick { view ->
                        handleStarClick(view) {
                            if (orderRating.content.score < 4 && !positiveButtonPressed) {
                                positiveButtonPressed = true
                                showReasons(contentReasons, "content")
                            }
                        }
                    }
                }

                // Example: a content score of 3 opens the reason list at once, while 4 or 5 only
                // reveals the Next button.
                if (orderRating.content.score < 4) {
                    positiveButtonPressed = true
                    showReasons(contentReasons, "content")
                } else {
                    showPositiveButton()
                }

            }
            // Sets up the service star row. The step written here is what setStarRating reads, so
            // it decides which score later clicks write, and each click calls showNextStep again.
            3 -> {
                step = 5
                rootHeight = binding.root.height
                val viewsToAnimate = listOf(
                    binding.reasonsTitle,
                    binding.scrollViewForList,
                    binding.btnPositive,
                    binding.divider,
                    binding.bottomSpace
                )

                for (view in starViews) {
                    view.setOnClick { clicked ->
                        handleStarClick(clicked) { showNextStep() }
                    }
                }

                // The target is the larger of the views' measured total and 190dp, plus
                // extraPaddingPx, animated from the captured rootHeight.
                val maxMinHeight = DimensionUtils.dpToPx(190)

                DimensionUtils.hideViews(viewsToAnimate)

                binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        val contentHeight = DimensionUtils.totalHeight(viewsToAnimate)
                        if (contentHeight < maxMinHeight) {
                            targetHeight = maxMinHeight
                        } else {
                            targetHeight = contentHeight
                        }

                        targetHeight += extraPaddingPx

                        animateHeight(rootHeight, targetHeight) {}
                    }
                })

            }
            // Mirrors the content branch for the service score, again sending the partial rating
            // without analytics.
            4 -> {
                step = 6
                var positiveButtonPressed = false
                submitRating(false)
                binding.btnPositive.text =
                    context.getString(R.string.order_rating_bottomsheet_btn_next)

                for (starView in starViews) {
                    starView.setOnClick { view ->
                        handleStarClick(view) {
                            if (orderRating.service.score < 4 && !positiveButtonPressed) {
                                positiveButtonPressed = true
                                showReasons(serviceReasons, "service")
                            }
                        }
                    }
                }

                // Below 4 shows the service reasons through showReasons, which first clears the
                // content rows.
                if (orderRating.service.score < 4) {
                    positiveButtonPressed = true
                    showReasons(serviceReasons, "service")
                } else {
                    showPositiveButton()
                }
            }
            // Both following branches lead to the same bag contents screen with step 8.
            5 -> {
                step = 8
                showBagContents()
            }
            6 -> {
                step = 8
                showBagContents()
            }
            // Final submit with analytics and result, then close.
            7 -> {
                submitRating(true)
                dismiss()
            }
        }

    }

    /**
     * GONE removes the stars from layout, so the next measurement excludes them.
     */
    private fun hideStars() {
        for (view in starViews) {
            view.visibility = View.GONE
        }
    }

    /**
     * Zero sub-scores are filled from overall before sending. Example: overall 4, content 0,
     * service 2 sends content 4 and service 2. Because orderRating is mutated, later calls and the
     * caller see the filled values.
     */
    private fun submitRating(returnResultToMain: Boolean) {
        if (orderRating.content.score == 0) {
            orderRating.content.score = orderRating.overall.score
        }
        if (orderRating.service.score == 0) {
            orderRating.service.score = orderRating.overall.score
        }
        // Runs in the caller's scope; UI work afterwards is switched to the main dispatcher.
        scope.launch {
            try {
                TokenUtil.validateToken()
                try {
                    ApiClient.getInstance().service.rateOrder(order.orderId, orderRating)
                } catch (throwable: Exception) {
                    // On HTTP 401 with a successful token refresh, the request is retried once.
                    // Any other error, or a failed retry, reaches the outer catch.
                    if (throwable.isHttpStatus(HttpURLConnection.HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) {
                        ApiClient.getInstance().service.rateOrder(order.orderId, orderRating)
                    } else {
                        throw throwable
                    }
                }

                withContext(Dispatchers.Main) {
                    if (isPositiveOnly) {
                        // Positive-only callers get a review prompt flag that is true only for an
                        // overall score of 5.
                        listener.onReviewPrompt(orderRating.overall.score == 5)
                    } else {
                        listener.onSubmitResult(
                            true,
                            selectedContentReason == RatingReason.CONTENT_NOT_FRESH
                        )
                    }

                    // Track rating event...
                    if (returnResultToMain) {
                        val overallRating = orderRating.overall.score
                        val contentRating = orderRating.content.score
                        val serviceRating = orderRating.service.score

                        val props3 = buildMap<String, Any> {
                            put("Overall", overallRating)
                            put("Content", contentRating)
                            put("Service", serviceRating)
                            selectedContentReason?.let { put("Content_Reason", it.analyticsKey) }
                            selectedServiceReason?.let { put("Service_Reason", it.analyticsKey) }

                            // Reading the list here initializes the lazy delegate if no positive
                            // reason was ever touched.
                            if (positiveFeedbackList.isNotNullOrEmpty()) {
                                put("Positive_Feedback", positiveFeedbackList)
                            }

                            if (!source.isNullOrEmpty()) {
                                put("Source", source)
                            }
                        }

                        AnalyticsTracker.dispatchEvent(AnalyticsEvent.CORE_PURCHASE_RATED, props3)
                    }

                    val orderID = order.orderId
                    // Sets the result on every successful submission, including intermediate ones,
                    // so the last call wins. Only the branch without returnResultOnly attaches
                    // orderId and the overall score.
                    if (returnResultOnly) {
                        activity.setResult(130)
                    } else {
                        val intent = Intent().apply {
                            putExtra("orderId", orderID)
                            putExtra("overallRating", orderRating.overall.score)
                        }
                        activity.setResult(128, intent)
                    }
                }
            } catch (error: Throwable) {
                // Covers the token check, the request, the listener calls and setResult alike, and
                // shows the error instead of rethrowing.
                DimensionUtils.showError(context, error)
            }
        }

    }

    private fun setStarRating(rating: Int, onDone: () -> Unit) {
        // The local value shadows the field; ordinals 2 or 3 write the content score, 4 or 5 the
        // service score, and other ordinals write nothing.
        val step = StepIndex.ordinalOf(this.step)
        if (step == 2 || step == 3) {
            orderRating.content.score = rating
        } else if (step == 4 || step == 5) {
            orderRating.service.score = rating
        }

        // Show delay between setStarRating (click star)
        var delay = 100L

        // Delay postDelayed to create animation starts from left to right.
        for (i in 0..(rating - 1)) {
            delay += 10L
            Handler(Looper.getMainLooper()).postDelayed({
                starViews[i].setImageResource(R.drawable.star_selected)
            }, delay)
        }

        // Deselect remaining stars
        for (i in rating until starViews.size) {
            starViews[i].setImageResource(R.drawable.star_deselected)
        }

        // Slight delay before callback
        Handler(Looper.getMainLooper()).postDelayed({
            onDone()
        }, delay + 200)

    }

    /**
     * Last input screen. Its button stores the text only when non-empty, then calls showNextStep
     * with step 8 to finish.
     */
    private fun showBagContents() {
        val viewsToHide = listOf(
            binding.divider,
            binding.reasonsTitle,
            binding.scrollViewForList,
            binding.btnNegative
        )

        val viewsToAnimate = listOf(
            binding.topSpace,
            binding.title,
            binding.bodyText,
            binding.bagContentsScope,
            binding.btnPositive,
            binding.bottomSpace
        )

        binding.title.text =
            context.getString(R.string.ratingview_what_did_you_get_bottomsheet_title)
        binding.bodyText.text =
            context.getString(R.string.ratingview_what_did_you_get_bottomsheet_subtitle)
        binding.btnPositive.text = context.getString(R.string.order_rating_bottomsheet_btn_submit)
        binding.btnPositive.setOnClick {
            if (!binding.editBagContents.text.isNullOrEmpty()) {
                orderRating.bagContentsDescription = binding.editBagContents.text.toString()
            }
            showNextStep()
        }

        // Captured before hiding the stars and reason views, so the animation may shrink or grow
        // from the current size.
        rootHeight = binding.root.height
        hideStars()

        DimensionUtils.hideViews(viewsToHide)
        DimensionUtils.showViews(viewsToAnimate)

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // No minimum here: the target is the shown views' total height plus
                // extraPaddingPx.
                targetHeight = DimensionUtils.totalHeight(viewsToAnimate) + extraPaddingPx
                animateHeight(rootHeight, targetHeight) {
                    animateViewsIn(viewsToAnimate)
                }
            }
        })

        // Focuses the text field and asks for the keyboard with SHOW_IMPLICIT.
        binding.editBagContents.apply {
            requestFocus()
            val imm = ContextCompat.getSystemService(
                this@RatingBottomSheet.context,
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back and outside touches cannot dismiss the sheet, so the close and negative buttons and
        // the final submit are the exits.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * Rebuilds the list from scratch on each call. The string chooses which selected field a click
     * writes; any value other than "content" or "service" stores nothing.
     */
    fun showReasons(reasons: ArrayList<RatingReason>, reasonParent: String) {
        binding.reasonsList.removeAllViewsInLayout()
        rootHeight = binding.root.height

        val viewsToAnimate: List<View> = listOf(
            binding.reasonsTitle,
            binding.scrollViewForList,
            binding.btnPositive,
            binding.divider,
            binding.bottomSpace
        )

        val reasonViews: ArrayList<ReasonView> = arrayListOf()

        for (reason in reasons) {
            val rowView = ReasonView(context).apply {
                setReason(reason)
            }
            binding.reasonsList.addView(rowView)
            reasonViews.add(rowView)
            rowView.setOnClick {
                // Uncheck all items first (single selection)
                reasonViews.forEach { it.setChecked(false) }

                // Check the clicked item
                rowView.setChecked(true)

                binding.btnPositive.isEnabled = true

                // Save only the selected item
                when (reasonParent) {
                    "content" -> {
                        selectedContentReason = rowView.reason
                    }
                    "service" -> {
                        selectedServiceReason = rowView.reason
                    }
                }
            }
        }

        // Minimum height of 680dp, which may exceed the screen; the end callback then shrinks the
        // scroll view to fit.
        val maxMinHeight = DimensionUtils.dpToPx(680)

        // Peek height is the pre-change height.
        behavior.setPeekHeight(rootHeight)
        DimensionUtils.showViews(viewsToAnimate)

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Calculate height of the shown views
                val calculatedHeight = DimensionUtils.totalHeight(viewsToAnimate) + rootHeight

                targetHeight = if (calculatedHeight < maxMinHeight) {
                    maxMinHeight
                } else {
                    calculatedHeight
                }

                // Step 1: animate root view height
                animateHeight(rootHeight, targetHeight) {

                    animateViewsIn(viewsToAnimate)

                    // Usable height: on API 30+ the window bounds minus system bar insets, and on
                    // older versions the display height.
                    val screenHeight: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        val windowMetrics = activity.windowManager.currentWindowMetrics
                        val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()) // Excludes status/nav bars
                        windowMetrics.bounds.height() - insets.top - insets.bottom
                    } else {
                        val displayMetrics = DisplayMetrics().also { activity.windowManager.defaultDisplay.getMetrics(it) }
                        displayMetrics.heightPixels
                    }

                    // Shrinks the list's scroll view by the overflow. Example: target 2000px on a
                    // 1800px screen sets it to reasonsList height minus 200px.
                    if (screenHeight < targetHeight) {
                        val lp = binding.scrollViewForList.layoutParams
                        val totalPadding = targetHeight - screenHeight
                        lp.height = binding.reasonsList.height - totalPadding
                        binding.scrollViewForList.layoutParams = lp
                    }
                }

            }
        })
    }

    /**
     * Used when a score is 4 or 5: grows the sheet by the Next button plus the bottom space, with
     * no minimum, then fades the button in.
     */
    private fun showPositiveButton() {
        val viewsToAnimate = listOf(
            binding.btnPositive,
        )

        rootHeight = binding.root.height
        DimensionUtils.showViews(viewsToAnimate)

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Calculate height of the shown views
                val calculatedHeight =  rootHeight + DimensionUtils.totalHeight(viewsToAnimate)

                // Target height includes the bottom space
                targetHeight = calculatedHeight + binding.bottomSpace.height

                // Step 1: animate root view height
                animateHeight(rootHeight, targetHeight) {
                    // Step 2: after animation ends, fade in views from bottom
                    animateViewsIn(viewsToAnimate)
                }

            }
        })
    }

}
